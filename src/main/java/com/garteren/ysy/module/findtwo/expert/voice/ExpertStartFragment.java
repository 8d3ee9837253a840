/*
 * Shows one expert's profile and lets the user start a paid voice call with that expert. initView
 * reads the "id" and "uid" arguments and wires the buttons. onLazyInitView then fires two
 * independent requests: one fills the profile views, the other stores the chat record and starts a
 * one-time 24-hour countdown. Pressing start first places a voice order on the server. Only a 200
 * reply leads on to the permission request and then to the outgoing call screen, after which this
 * fragment pops itself.
 */
package com.garteren.ysy.module.findtwo.expert.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertDetailBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.CountDownExpertView;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ExpertStartFragment extends BaseFragment {


    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private RelativeLayout mLayTop;
    private CircleImageView mImgHead;
    private TextView mTvName;
    private TextView mTvSign;
    private TextView mTvContent;
    private RatingBar mRatingbar;
    private SuperButton mBtnStart;
    private CountDownExpertView mCountdownView;
    /**
     * Expert id taken from the "id" argument; it is the only input to the profile detail request.
     */
    private String e_id = "";
    /**
     * Guards the countdown setup so it runs only on the first 200 chat-record reply, even if
     * requestChatData is called again.
     */
    private boolean isFirst = true;
    /**
     * Bound to the same btn_start view as mBtnStart; the click listener is attached through this
     * reference.
     */
    private SuperButton btnStart;
    /**
     * Latest chat record with code 200, or null until one arrives. startAudioActivity reads its
     * number from here.
     */
    private ExpertChatBean expertChatBean;


    /**
     * Both values travel in the arguments bundle under "id" and "uid", so they are still there
     * when the fragment is recreated.
     */
    public static ExpertStartFragment newInstance(String e_id, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", e_id);
        bundle.putString("uid", uid);
        ExpertStartFragment fragment = new ExpertStartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expert's user id, read from the "uid" argument. It is sent as connect_uid in the order and
     * used as the call's targetId.
     */
    private String expertUid = "";

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_info_voice;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used; each request is subscribed directly through addSubscription.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        expertUid = getArguments().getString("uid");
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        mLayTop = (RelativeLayout) mRootView.findViewById(R.id.lay_top);
        mImgHead = (CircleImageView) mRootView.findViewById(R.id.img_head);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mTvSign = (TextView) mRootView.findViewById(R.id.tv_sign);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mRatingbar = (RatingBar) mRootView.findViewById(R.id.ratingbar);
        mBtnStart = (SuperButton) mRootView.findViewById(R.id.btn_start);
        mCountdownView = (CountDownExpertView) mRootView.findViewById(R.id.countdownView);
        e_id = getArguments().getString("id");

        btnStart = (SuperButton) mRootView.findViewById(R.id.btn_start);
        // Start does not open the call directly; it goes through startExpert so a voice order
        // exists on the server first.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExpert();
            }
        });
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    /**
     * Both requests run only on the first lazy load and do not depend on each other, so their
     * replies may arrive in either order.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getHomeData();
        requestChatData();
    }

    private void startChat() {
        // Once the runtime permission request for the call completes, the call screen is opened.
        String[] permissions = CallKitUtils.getCallpermissions();
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                startAudioActivity();
            }
        });
    }

    private void startAudioActivity() {
        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        // A session with a start time above zero is a call already in progress. The toast text is
        // picked by that call's media type, audio or video, and no second call is started.
        if (profile != null && profile.getStartTime() > 0) {
            Toast.makeText(getActivity(), profile.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? getActivity().getString(R.string.rc_voip_call_audio_start_fail) : getActivity().getString(R.string.rc_voip_call_video_start_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without network the call screen is never launched, so no outgoing call is attempted.
        if (!CallKitUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the single-call screen for an outgoing private audio call to expertUid. The
        // "number" extra is added only when the chat record has already arrived.
        Intent intent = new Intent(getActivity(), SingleCallActivity.class);
        intent.setAction("io.rong.intent.action.voip.SINGLEAUDIO");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
        intent.putExtra("targetId", expertUid);
        if (expertChatBean != null) {
            intent.putExtra("number", String.valueOf(expertChatBean.getData().getNumber()));
        }
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // After handing off to the call screen, this profile fragment is closed.
        pop();
    }

    /**
     * Detail data from the most recent successful profile reply.
     */
    ExpertInfoBean item = null;

    public void getHomeData() {
        addSubscription(ExpertFactory.getExpertDetail(e_id).subscribe(new Consumer<ExpertDetailBean>() {
            @Override
            public void accept(ExpertDetailBean detailBean) throws Exception {
                item = detailBean.getData();
                GlideUtil.load(getActivity(), item.getImg(), mImgHead);
                mTvName.setText(item.getName());
                mTvContent.setText(item.getText());
                // The score is halved for the star bar, so a score of "8" shows 4 stars.
                mRatingbar.setStar(Float.parseFloat(item.getScore()) / 2);
                StringBuffer stringBuffer = new StringBuffer();
                // Tags are joined with one space after each, so ["a", "b"] becomes "a b ".
                for (String string : item.getArr()) {
                    stringBuffer.append(string + " ");
                }
                mTvSign.setText(stringBuffer.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    public void requestChatData() {
        // The record is looked up by the locally stored "expert_num" and the logged-in user's uid.
        addSubscription(ExpertFactory.getChatRecord(SPManager.get().getStringValue("expert_num"), LoginUtil.getUid()).subscribe(new Consumer<ExpertChatBean>() {
            @Override
            public void accept(ExpertChatBean listBean) throws Exception {
                // Replies with any other code are ignored silently, leaving expertChatBean and the
                // countdown untouched.
                if (listBean.getCode() == 200) {
                    expertChatBean = listBean;
                    // Event 4136 is posted on every 200 reply, not just the first one.
                    EventBusUtil.sendEvent(new MessageEvent(4136));
                    if (isFirst) {
                        // The remaining time is create_time in seconds plus 86400 minus the
                        // current time in seconds. An order created 1000 seconds ago therefore
                        // counts down from 85400 seconds, that is 23:43:20.
                        isFirst = false;
                        // Order stays open for 24 hours after creation
                        mCountdownView.setCountTime(listBean.getData().getCreate_time() + 60 * 60 * 24 - System.currentTimeMillis() / 1000)
                                .setHourTvTextColorHex("#ffffff")
                                .setHourTvGravity(CountDownExpertView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourTvTextSize(15)
                                .setHourColonTvSize(15, 0)
                                .setHourColonTvTextColorHex("#ffffff")
                                .setHourColonTvGravity(CountDownExpertView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourColonTvTextSize(15)
                                .setMinuteTvTextColorHex("#ffffff")
                                .setMinuteTvTextSize(15)
                                .setMinuteColonTvSize(15, 0)
                                .setMinuteColonTvTextColorHex("#ffffff")
                                .setMinuteColonTvTextSize(15)
                                .setSecondTvTextColorHex("#ffffff")
                                .setSecondTvTextSize(15)
                                .startCountDown()
                                .setCountDownEndListener(new CountDownExpertView.CountDownEndListener() {
                                    @Override
                                    public void onCountDownEnd() {
                                        // Fires when the countdown reaches zero; it only shows a
                                        // toast and does not disable the start button.
                                        Toast.makeText(getActivity(), "该订单已结束", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * The dialer is the locally stored "uid" and the callee is expertUid. A non-200 reply shows
     * the server message, and a 200 reply opens the call.
     */
    public void startExpert() {
        // Request body for the voice order, keyed dial_uid and connect_uid.
        Map<String, Object> map = new HashMap<>();
        map.put("dial_uid", SPManager.get().getStringValue("uid"));
        map.put("connect_uid", expertUid);
        // The call flow starts only inside this success branch, so a rejected order or a failed
        // request never reaches the permission prompt or the call screen.
        addSubscription(ExpertFactory.startVoiceOrder(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                if (detailBean.code != 200) {
                    ToastUtils.showShort(detailBean.msg);
                } else {
                    startChat();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A transport failure shows the generic network error toast and the call is not
                // attempted.
                ToastUtils.showShort("网络错误");
            }
        }));
    }
}
