/*
 * Reads the signed-in user's state from SPManager preferences and connects to RongIM. The login,
 * expert and VIP checks read string flags from the preferences, and expert and VIP are true only
 * for the value "1". After a successful connection it posts an event, caches the user's profile
 * from the same preferences, and installs listeners for received and sent messages.
 */
package com.garteren.ysy.utils.http;

import android.net.Uri;
import android.util.Log;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class LoginUtil {
    /**
     * 判断是否处于登录状态
     */
    public static boolean isLogin() {
        // A user counts as logged in when the stored uid is not a null string as judged by
        // Utils.isNullString.
        return !Utils.isNullString(SPManager.get().getStringValue("uid"));
    }
    public static boolean isExpert(){
        return "1".equals(SPManager.get().getStringValue("is_expert"));
    }

    public static boolean isVip(){
        return "1".equals(SPManager.get().getStringValue("isvip_"));
    }

    public static String getUid() {
        return SPManager.get().getStringValue("uid");
    }

    public static int getIsManager(){
        // Unlike the other flags, this one is stored as an int.
        return SPManager.get().getIntValue("is_manage");
    }

    /**
     * 登录异常
     */
    public static void showLoignError() {
        ToastUtils.showShort(R.string.login_error);
    }



    /**
     * 连接融云
     * @param token 融云连接 token
     */
    public static void connectRongYun(String token){
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG", "onSuccess: ");
                // Event code 16 is posted before the listeners below are installed.
                EventBusUtil.sendEvent(new MessageEvent<>(16));
                // Caches the current user's uid, nickname and icon, all read from preferences, for
                // RongIM to display.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(getUid(), SPManager.get().getStringValue("nickname"), Uri.parse(SPManager.get().getStringValue("icon"))));
                RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int i) {
                        // Messages whose target id is "37" are deleted along with their
                        // conversation, and then event 4135 is posted.
                        if ("37".equals(message.getTargetId())) {
                            RongIM.getInstance().deleteMessages(message.getConversationType(), message.getTargetId(), null);
                            RongIM.getInstance().removeConversation(message.getConversationType(), message.getTargetId(), null);
                            EventBusUtil.sendEvent(new MessageEvent<>(4135));
                        }
                        return false;
                    }
                });
                RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                    @Override
                    public Message onSend(Message message) {
                        return message;
                    }

                    @Override
                    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                        // Each private message sent is reported to ExpertFactory.send with the
                        // sender's uid and the target id, whatever the error code. A success
                        // result is ignored, and a failure shows a network-error toast.
                        if (message.getConversationType()==Conversation.ConversationType.PRIVATE) {
                            ExpertFactory.send(getUid(),message.getTargetId()).subscribe(new Consumer<SimpleResponse>() {
                                @Override
                                public void accept(SimpleResponse listBean) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtils.showShort("网络错误");
                                }
                            });
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }

            // Connection errors and database status post no event, so subscribers waiting for
            // event 16 receive nothing when connecting fails.
            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
            }
        });
    }
}
