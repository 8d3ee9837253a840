/*
 * Runs a chat screen whose layout and behaviour depend on the conversation type named in the
 * launching intent's data URI. getLayoutID runs first: it parses that type and handles push or
 * signed-out launches before initView wires up the message list, text box, emoji keyboard and
 * plugin board. For group chats it loads group details, then the latest notice and the user's
 * manage rights, installs mention and member providers, and replaces the send button with one that
 * attaches mention info. Private chats may show a matchmaker card, and a server check can disable
 * input for users who are neither sex "2" nor VIP. Several values pass through SPManager keys such
 * as g_id, is_manage and chat_is_maker.
 */
package com.garteren.ysy.module.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.dongtu.sdk.constant.DTGender;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.widget.DTStoreKeyboard;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chat.api.ChatApiFactory;
import com.garteren.ysy.module.chat.bean.GroupMemListBean;
import com.garteren.ysy.module.chat.business.ChatSettingActivity;
import com.garteren.ysy.module.chattwo.GroupMemActivity;
import com.garteren.ysy.module.chattwo.GroupSetActivity;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.GroupDetailBean;
import com.garteren.ysy.module.chattwo.bean.GroupLateBean;
import com.garteren.ysy.module.chattwo.bean.GroupRightBean;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.findtwo.expert.ExperRateActivity;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.MakerInfoBean;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.ExpandTextView;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.garteren.ysy.widget.pageitem.RoundMessageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the "targetId" query parameter in initView and used as the group id in group
     * chats and as the peer's user id in private chats.
     */
    private String targetId = "";
    private String title = "";
    private String userId = "";
    /**
     * Set in getLayoutID and read later by initView and initEventAndData, so those methods depend
     * on getLayoutID having run first.
     */
    private Conversation.ConversationType mConversationType;
    private LinearLayout layFee;
    private TextView mTvExpertName;
    private TextView mTvSign;
    private TextView tv_apprise;
    private RatingBar mRatingbar;
    private CircleImageView mImgHead;
    private TextView mTvFee;
    private ExpandTextView tvContent;
    private ImageView img_stop;
    /**
     * Stays null until getGroupDetail succeeds; publishPic and the notice-refresh event both read
     * it.
     */
    private GroupDetailBean.DataBean mDataInfo = null;

    // 群组
    private RoundMessageView tv_num;
    private TextView bannerTitle;
    /**
     * Assigned only when the latest-notice response has code 200 and a non-empty notice, which is
     * also when lay_notice becomes visible and clickable.
     */
    GroupLateBean lateBean = null;
    private LinearLayout lay_notice;
    private TextView right_txt;

    private boolean isExpert = false;
    /**
     * Read from SharedPreferences in initView and then reset to "0" at the end of initView, so a
     * single "1" affects only one opening of this screen.
     */
    private boolean isMaker = false;


    //-----------------------------------------------------------------------------------------------------------------------------
    private ConversationFragment fragment;
    private BottomSheetDialog dialog;

    private RelativeLayout navigationLayout;
    private TextView title1;

    /**
     * 输入框
     */
    private RongExtension inputbox;

    /**
     * 当前屏幕的高度
     */
    private int mScreenHeight;

    /**
     * 开启 Dongtu 表情键盘的按钮
     */
    private ImageView imgToggle;

    /**
     * 开启相册、位置等的按钮（+）
     */
    private ImageView mPluginToggle;
    /**
     * 表情键盘
     */
    private DTStoreKeyboard mKeyboard;
    /**
     * 用于获取输入框
     */
    private EditText mEditView;
    /**
     * 消息列表
     */
    private ListView rc_list;
    /**
     * 软键盘是否显示
     */
    private boolean mInputKebordShow = true;
    private LinearLayout mBottomLay;
    /**
     * Starts true and turns false only when the can-chat check returns code 400.
     */
    private boolean canChat = true;

    //滑动dis距离
    private final int DISTANCE_SLOP = 180;
    private int e_id;

    /**
     * Reused by getInputBottom so that measuring the input box does not allocate a new Rect on
     * every call.
     */
    private Rect tmp = new Rect();
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Both request codes serve as the picker's result code, and publishPic also uses them to
     * choose the upload type: 1001 sends type "1" and any other code sends "2".
     */
    private static final int REQUST_CODE_LOGO = 1001;
    private static final int REQUST_CODE_BG = 1002;
    private String imagePath;
    private LocalMedia mediaLogo;
    private LocalMedia mediabG;
    private RongExtension rongExtension;
    private int selectPos;

    /**
     * Set by isPushMessage when the URI carries isFromPush=true; it makes the back arrow reopen
     * HomeActivity instead of only finishing.
     */
    private boolean isFromPush = false;

    //-----------------------------------------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutID() {
        // Called before initView, so this is where the conversation type is parsed and where push
        // and reconnect handling starts.
        Intent intent = getIntent();
        // For example, a URI ending in "/conversation/group" gives the segment "group", which
        // becomes "GROUP" and maps to ConversationType.GROUP; a segment that matches no enum
        // constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        // May start HomeActivity or LoginActivity and finish this screen, even though the layout
        // is still returned.
        isPushMessage(intent);
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            return R.layout.conversation_group_two;
        } else if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {

        }
        // Every type except GROUP, including SYSTEM and PRIVATE, uses the plain conversation
        // layout.
        return R.layout.conversation;
    }

    @Override
    protected void initView() {
        // Needed for the isLogin subscriber, and paired with the unregister call in onDestroy.
        EventBusUtil.register(this);

        // Registers the current user with the emoji store; when no uid is stored it falls back to
        // the id "10000".
        DongtuStore.setUserInfo(
                Utils.isNullString(LoginUtil.getUid())?"10000":LoginUtil.getUid(),
                "表情",
                DTGender.MALE,
                "Shanghai",
                "user@mail.example",
                "10000000000",
                null);

        targetId = getIntent().getData().getQueryParameter("targetId");
        // Compares with "1" so that a missing or empty value counts as not a matchmaker.
        isMaker = "1".equals(SPManager.get().getStringValue("chat_is_maker"));
        // System conversations are read-only here: both the input extension and the settings
        // button are hidden.
        if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {
            findViewById(R.id.rc_extension).setVisibility(View.GONE);
            findViewById(R.id.right).setVisibility(View.GONE);
        }
        findViewById(R.id.left).setOnClickListener(this);


        //变量初始化 Start
        mPluginToggle = findViewById(R.id.rc_plugin_toggle);
        mKeyboard = findViewById(R.id.rc_checkbox);
        mEditView = findViewById(R.id.rc_edit_text);
        rc_list = findViewById(R.id.rc_list);
        // Focusing the edit text at startup also fires the focus listener set below once it is
        // attached, which hides both keyboards.
        mEditView.requestFocus();

        // 触摸消息列表时收起键盘
        findViewById(R.id.rc_list).setOnTouchListener(getOnTouchListener());
        inputbox = findViewById(R.id.rc_extension);
        title = getIntent().getData().getQueryParameter("title");
        imgToggle = findViewById(R.id.rc_emoticon_toggle);
        // Toggles between the emoji keyboard and the soft keyboard, and swaps the icon so it
        // always shows the keyboard the next tap will open.
        imgToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the plugin board first so that it never stays open under the keyboard
                // about to be shown.
                inputbox.collapseExtension();
                if (isDTStoreKeyboardVisible()) { // 表情键盘显示着则切换说显示软键盘
                    showSoftInput(mEditView);
                    hideDTStoreKeyboard();
                    imgToggle.setImageResource(R.drawable.rc_emotion_toggle_selector);
                } else if (isSoftInputShow(ConversationActivity.this)) { // 软键盘显示着则切换为表情键盘
                    showDTStoreKeyboard();
                    hideSoftInput(mEditView);
                    imgToggle.setImageResource(R.drawable.rc_keyboard_selector);
                } else { // 都没显示则显示表情键盘
                    showDTStoreKeyboard();
                    imgToggle.setImageResource(R.drawable.rc_keyboard_selector);
                }
            }
        });
        // 获得焦点且有内容时显示发送按钮，并收起键盘
        mEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The send button replaces the plugin button only when focus arrives while the box
                // already holds text.
                if (hasFocus && !TextUtils.isEmpty(mEditView.getText())) {
                    findViewById(R.id.rc_send_toggle).setVisibility(View.VISIBLE);
                    findViewById(R.id.rc_plugin_layout).setVisibility(View.GONE);
                }

                // 关闭键盘、隐藏键盘
                closeKeyboard();
            }
        });

        // 操作事件监听（包括：相册、位置等插件）
        mPluginToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭键盘、隐藏键盘
                closeKeyboard();

                // 显示相册、位置等的插件
                Class c = inputbox.getClass();
                try {
                    Method declaredMethod = c.getDeclaredMethod("setPluginBoard");
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(inputbox);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //变量初始化 end


        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            // 群组信息
            bannerTitle = (TextView) findViewById(R.id.bannerTitle);
            right_txt = (TextView) findViewById(R.id.right_txt);
            right_txt.setOnClickListener(this);
            lay_notice = (LinearLayout) findViewById(R.id.lay_notice);
            lay_notice.setOnClickListener(this);
            tv_num = (RoundMessageView) findViewById(R.id.tv_num);
            // This banner text stays until getLateVote receives a non-empty notice and replaces
            // it.
            bannerTitle.setText("1.请大家文明聊天，禁止发布任何黄赌…请大家文明聊天，禁止发布任何黄赌…");
            // TextView marquee scrolling only runs while the view is selected.
            bannerTitle.setSelected(true);
            getGroupDetail();
            // Returning true tells the kit that typing "@" has been handled, and
            // MemberMentionedActivity opens with the conversation type value and the group id.
            RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
                @Override
                public boolean onMentionedInput(Conversation.ConversationType conversationType, String text) {
                    Intent intent = new Intent(ConversationActivity.this, MemberMentionedActivity.class);
                    intent.putExtra("conversationType", conversationType.getValue());
                    intent.putExtra("targetId", targetId);
                    startActivity(intent);
                    return true;
                }
            });

            // The kit asks for group members through this provider, for example to fill the
            // mention list, and getAllGroupMem answers it asynchronously.
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
                    getAllGroupMem(groupId, callback);
                }
            });
            // Replaces the kit's default send action in group chats so that mention info is
            // attached to the text message.
            findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = mEditView.getText().toString();
                    // The box is cleared before validation, so blank or whitespace-only input is
                    // also discarded and only logged.
                    mEditView.setText("");
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                        RLog.e("ConversationFragment", "text content must not be null");
                        return;
                    }
                    TextMessage textMessage = TextMessage.obtain(content);
                    // Returns null when no one was mentioned, and in that case the message goes
                    // out as plain text.
                    MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
                    if (mentionedInfo != null) {
                        // The id "-1" in the mentioned list stands for the whole group, so the
                        // type becomes ALL; any other set of ids gives PART.
                        if (mentionedInfo.getMentionedUserIdList().contains("-1")) {
                            mentionedInfo.setType(MentionedInfo.MentionedType.ALL);
                        } else {
                            mentionedInfo.setType(MentionedInfo.MentionedType.PART);
                        }
                        textMessage.setMentionedInfo(mentionedInfo);
                    }


                    Message message = Message.obtain(targetId, mConversationType, textMessage);

                    // Sent with empty push content and push data and no callback, so delivery
                    // results are not observed here.
                    RongIM.getInstance().sendMessage(message, "", "", (IRongCallback.ISendMessageCallback) null);
                }
            });
        } else {
            navigationLayout = findViewById(R.id.navigation);
            title1 = (TextView) findViewById(R.id.title);
            // The header title is replaced only when a non-empty title came in the URI; otherwise
            // the layout's own text stays.
            if (title != null && !title.isEmpty()) {
                title1.setText(title);
            }

            // 私聊信息
            if (isExpert) {
                mImgHead = (CircleImageView) findViewById(R.id.img_head);
                mTvExpertName = (TextView) findViewById(R.id.tv_name);
                img_stop = (ImageView) findViewById(R.id.img_stop);
                mTvSign = (TextView) findViewById(R.id.tv_sign);
                tv_apprise = (TextView) findViewById(R.id.tv_apprise);
                // Sets the underline flag on the paint so that the rating link is drawn
                // underlined.
                tv_apprise.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_apprise.getPaint().setAntiAlias(true);
                mRatingbar = (RatingBar) findViewById(R.id.ratingbar);
                mRatingbar.setmClickable(false);
                mTvFee = (TextView) findViewById(R.id.tv_fee);

                findViewById(R.id.rc_extension).setVisibility(View.GONE);
                findViewById(R.id.right_img).setOnClickListener(this);
                tv_apprise.setOnClickListener(this);
                mBottomLay = (LinearLayout) findViewById(R.id.bottom_lay);
                layFee = (LinearLayout) findViewById(R.id.lay_fee);
                findViewById(R.id.btn_add).setOnClickListener(this);
                img_stop.setOnClickListener(this);
                mBottomLay.setOnClickListener(this);
            } else if (isMaker) {
                findViewById(R.id.lay_card).setVisibility(View.VISIBLE);
                mImgHead = (CircleImageView) findViewById(R.id.img_head);
                mTvExpertName = (TextView) findViewById(R.id.tv_name);
                tvContent = (ExpandTextView) findViewById(R.id.tv_content_maker);
                tvContent.setMinVisibleLines(2);
                mRatingbar = (RatingBar) findViewById(R.id.ratingbar);
                // In the matchmaker card the tv_sign view holds the maker's title, not a fee.
                mTvFee = (TextView) findViewById(R.id.tv_sign);
                getMakerData();
            } else {
                findViewById(R.id.right).setOnClickListener(this);
            }
        }

        // Resetting the flag keeps a later private chat from showing the matchmaker card unless
        // the flag is set to "1" again.
        SPManager.get().putString("chat_is_maker", "0");// 清除值
    }

    /**
     * RxPermissions emits true only when both storage permissions are granted; the picker then
     * opens with the given type as its request code, and a denial does nothing.
     */
    private void requestWritePermission(int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            photoAndVideo(type);
                        }
                    }
                });
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The chat-permission check runs only for private chats and only when the stored sex is
        // not "2" and the user is not VIP.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)){
            String sex = SPManager.get().getStringValue("sex_");
            if (!"2".equals(sex) && !LoginUtil.isVip()){
                getCanChat();
            }
        }

    }
    /**
     * Only a code of 400 locks the chat: input is hidden and the VIP prompt is shown and made
     * clickable. Any other code leaves chatting enabled, and a network error only shows a toast.
     */
    private void getCanChat() {
        addSubscription(ExpertFactory.canChat(LoginUtil.getUid(),targetId).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                if (listBean.code==400){
                    canChat = false;
                    findViewById(R.id.tv_vip).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_vip).setOnClickListener(ConversationActivity.this);
                    inputbox.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }
    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        // One handler serves every view registered with this listener; ids that have no case are
        // ignored.
        switch (view.getId()) {
            case R.id.ima_mem: // 群成员
                startActivity(new Intent(ConversationActivity.this, GroupMemActivity.class));
                break;
            case R.id.img_bg:// 背景图
                // Only manage levels 1 and 2 from LoginUtil may change the group background or
                // logo.
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_BG);
                }
                break;
            case R.id.img_logo: // 群logo
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_LOGO);
                }
                break;
            case R.id.lay_notice:// 群公告
                // A notice of type 2 opens its URL in the web view if one is present; notices of
                // other types open group settings.
                if (lateBean.getData().getType() == 2) {
                    if (!Utils.isNullString(lateBean.getData().getUrl())) {
                        intent = new Intent(ConversationActivity.this, WebviewH5Activity.class);
                        intent.putExtra("type", "TYPE_ACTIVITY");
                        intent.putExtra("H5flag", lateBean.getData().getUrl());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(ConversationActivity.this, GroupSetActivity.class));
                }
                break;
            case R.id.left:
                // When the screen came from a push, going back reopens HomeActivity, because
                // otherwise there may be no screen beneath to return to.
                if (isFromPush) {
                    isFromPush = false;
                    startActivity(new Intent(ConversationActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.right: // 个人聊天信息
                bundle = new Bundle();
                bundle.putString("id", targetId);
                bundle.putString("name", title);
                intent = new Intent(ConversationActivity.this, ChatSettingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.right_img: // 举报
                bundle = new Bundle();
                bundle.putString("module", "8");
                bundle.putString("p_id", targetId);
                intent = new Intent(ConversationActivity.this, ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.right_txt:
                startActivity(new Intent(ConversationActivity.this, GroupSetActivity.class));
                break;
            case R.id.tv_apprise:
                intent = new Intent(ConversationActivity.this, ExperRateActivity.class);
                intent.putExtra("uid", targetId);
                startActivity(intent);
                // This screen closes after the rating screen opens, so returning from rating does
                // not come back here.
                finish();
                break;
            case R.id.tv_vip:
                gotoVip();
                break;
        }
    }

    /**
     * Opens the VIP web page, adding the stored uid and app_version as query parameters, and
     * closes this conversation.
     */
    private void gotoVip() {
        Intent intent = new Intent(this, WebviewH5Activity.class);
        intent.putExtra("type", "vip");
        intent.putExtra("H5flag", "http://m.vipcenter.example/h5/vip-center-android.html"+
                "?uid="+SPManager.get().getStringValue("uid")+"&app_version="+ SPManager.get().getStringValue("app_version"));
        startActivity(intent);
        finish();
    }

    //-----------------------------------------------------------------------------------------------------------------------------

    /**
     * 判断表情键盘是否显示
     *
     * @return true：表情键盘显示中；false：不显示。
     */
    private boolean isDTStoreKeyboardVisible() {
        // Treats a missing keyboard view as hidden, so callers can test it safely.
        if (mKeyboard != null) {
            return mKeyboard.isKeyboardVisible();
        }
        return false;
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput(View view) {
        // The view is focused first because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
        mInputKebordShow = true;

    }

    /**
     * 获取输入框底部的位置
     *
     * @return
     */
    private int getInputBottom() {
        // getGlobalVisibleRect writes the on-screen bounds into the shared tmp rect, and bottom is
        // in window coordinates.
        inputbox.getGlobalVisibleRect(tmp);
        return tmp.bottom;
    }

    /**
     * 获取输入框底部到屏幕底部的距离
     *
     * @return
     */
    private int getDistanceFromInputToBottom() {
        // For example, with mScreenHeight 1920 and an input bottom at 1700, the gap is 220 pixels.
        return mScreenHeight - getInputBottom();
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so it works whether or not this view has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mInputKebordShow = false;
    }

    /**
     * 隐藏表情键盘
     */
    private void hideDTStoreKeyboard() {
        mKeyboard.hideKeyboard();
    }

    /**
     * 显示表情键盘
     */
    private void showDTStoreKeyboard() {
        if (mKeyboard != null) {
            mKeyboard.showKeyboard();
        }
    }

    /**
     * Opens a single-image gallery with a camera button and compression turned on; the result
     * comes back to onActivityResult under the given code.
     */
    private void photoAndVideo(int code) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(code);// 结果回调onActivityResult code

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return a code other than RESULT_OK and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUST_CODE_LOGO:// 群Logo
                    // The first picked item is kept as the logo or background and passed to
                    // publishPic under the same request code.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        mediaLogo = selectList.get(0);
                    }
                    publishPic(new File(mediaLogo.getCompressPath()), REQUST_CODE_LOGO);
                    break;
                case REQUST_CODE_BG: // 背景图
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        mediabG = selectList.get(0);
                    }
                    publishPic(new File(mediabG.getCompressPath()), REQUST_CODE_BG);
                    break;
            }
        }
    }

    /**
     * Uploads a new group logo or background for review as a multipart request built by the shared
     * UploadHelper.
     */
    private void publishPic(File pic, int code) {
        UploadHelper uploadHelper = UploadHelper.getInstance();
        // The helper is a shared instance, so it is cleared first to keep parameters from an
        // earlier upload out of this request.
        uploadHelper.clear();
        uploadHelper.addParameter("uid", SPManager.get().getStringValue("uid"));
        uploadHelper.addParameter("g_id", String.valueOf(mDataInfo.getG_id()));
        uploadHelper.addParameter("type", code == REQUST_CODE_LOGO ? "1" : "2");
        // The file name is embedded in the part key; for example, the path /sdcard/a.jpg gives the
        // key file0";filename="/sdcard/a.jpg.
        uploadHelper.addParameter("file0\";filename=\"" + pic.getPath(), pic);

        // The loading dialog is dismissed in both the success and the error consumer, so it never
        // outlives the request.
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));
        addSubscription(ChatTwoApiFactory.changeGroupBg(uploadHelper.builder())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        DialogUtil.dismissDialog(true);
                        // Code 200 means the image was accepted for review; any other code shows
                        // the server's message.
                        if (response.code == 200) {
                            ToastUtils.showShort("提交成功，等待审核");
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogUtil.dismissDialog(true);
                        LogUtils.e(throwable.toString());
                    }
                }));
    }


    /**
     * Loads the group, then chains the notice and rights requests from its response, because both
     * need the group's numeric g_id rather than targetId.
     */
    public void getGroupDetail() {
        addSubscription(ChatTwoApiFactory.getGroupDetailNoBg(targetId).subscribe(new Consumer<GroupDetailBean>() {
            @Override
            public void accept(GroupDetailBean homeGroupBean) throws Exception {
                mDataInfo = homeGroupBean.getData();
                // Must be stored before getSetList runs, because getSetList reads g_id from
                // SharedPreferences rather than taking it as a parameter.
                SPManager.get().putInt("g_id", mDataInfo.getG_id());
                ((TextView) findViewById(R.id.title)).setText(mDataInfo.getGroup_name() + "(" + homeGroupBean.getData().getSum() + ")");
                getLateVote(mDataInfo.getG_id());
                getSetList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * Fetches the latest notice for the given g_id; it is also called again from the refresh
     * event.
     */
    public void getLateVote(int gid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", LoginUtil.getUid());
        params.put("g_id", gid);
        addSubscription(ChatTwoApiFactory.getLaterVote(params).subscribe(new Consumer<GroupLateBean>() {
            @Override
            public void accept(GroupLateBean homeGroupBean) throws Exception {
                if (homeGroupBean.getCode() == 200) {
                    // An empty notice leaves the banner hidden and lateBean unchanged.
                    if (!Utils.isNullString(homeGroupBean.getData().getNotice())) {
                        lateBean = homeGroupBean;
                        lay_notice.setVisibility(View.VISIBLE);
                        bannerTitle.setText(homeGroupBean.getData().getNotice());
                        tv_num.setMessageNumber(homeGroupBean.getData().getSum());
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e(throwable.toString());
            }
        }));
    }

    /**
     * Static, so it works only from SharedPreferences: it reads g_id and uid and stores the
     * returned is_manage value, or 0 when the code is not 200. Its subscription is not passed to
     * addSubscription.
     */
    public static void getSetList() {
        ChatTwoApiFactory.getGroupRight(SPManager.get().getIntValue("g_id"), SPManager.get().getStringValue("uid"))
                .subscribe(new Consumer<GroupRightBean>() {
                    @Override
                    public void accept(GroupRightBean setBean) throws Exception {
                        if (setBean.getCode() == 200) {
                            SPManager.get().putInt("is_manage", setBean.getData().getIs_manage());
                        } else {
                            SPManager.get().putInt("is_manage", 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    /**
     * 判断当前会话是不是从push跳转而来
     *
     * @param intent 打开当前会话的intent
     */
    private void isPushMessage(Intent intent) {

        // Returns early when there is no intent or data URI; the parsing in getLayoutID still
        // needs the URI.
        if (intent == null || intent.getData() == null)
            return;
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {

            //push标记
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                isFromPush = true;
                enterActivity();
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT)) {
                    // System conversations are shown inside HomeActivity, which receives the
                    // "systemconversation" flag, and this activity finishes.
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intents = new Intent(mContext, HomeActivity.class);
                        intents.putExtra("systemconversation", true);
                        startActivity(intents);
                        finish();
                        return;
                    }
                    enterActivity();
                } else {
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intents = new Intent(mContext, HomeActivity.class);
                        intents.putExtra("systemconversation", true);
                        startActivity(intents);
                        finish();
                        return;
                    }
                }

            }
        } else {
            // Without the push parameter, reconnection happens only when the client is signed out,
            // and it is delayed 300 ms on the main looper.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT)) {
                // 未连接时延迟重连
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterActivity();
                    }
                }, 300);
            }

        }
    }

    /**
     * 没有融云 token 时重新登录，否则重新连接
     */
    private void enterActivity() {
        String token = (String) SPManager.get().getStringValue("rongyun_token");
        // Logs only whether the token is present, never its value.
        cn.qqtheme.framework.util.LogUtils.error("rongyun_token", Utils.isNullString(token) ? "empty" : "present");
        if (Utils.isNullString(token)) {
            Intent intents = new Intent(ConversationActivity.this, LoginActivity.class);
            startActivity(intents);
            finish();
        } else {
            reconnect(token);
        }
    }

    /**
     * On success the app returns to HomeActivity and this screen closes; connection and database
     * errors are ignored, so the screen stays open.
     */
    private void reconnect(final String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Intent intents = new Intent(mContext, HomeActivity.class);
                startActivity(intents);
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {

            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();

    }


    /**
     * Loads the matchmaker card: when the stored is_expert value is "2" it loads the current
     * user's own profile, otherwise the peer's.
     */
    public void getMakerData() {
        addSubscription(MatchMakerFactory.getMakerInfo("2".equals(SPManager.get().getStringValue("is_expert"))? LoginUtil.getUid() : targetId)
                .subscribe(new Consumer<MakerInfoBean>() {
                    @Override
                    public void accept(MakerInfoBean detailBean) throws Exception {
                        MakerInfoBean.DataBean makerInfo = detailBean.getData();
                        GlideUtil.load(mContext, makerInfo.getImg(), mImgHead);
                        mTvExpertName.setText(makerInfo.getName());
                        mTvFee.setText(makerInfo.getTitle());
                        // The score is halved for the rating bar, so a score of "8" shows as 4
                        // stars.
                        mRatingbar.setStar(Float.parseFloat(makerInfo.getScore()) / 2);
                        tvContent.setContent(makerInfo.getText());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));

    }


    /**
     * 获取所有群聊成员
     */
    private void getAllGroupMem(final String groupId, final RongIM.IGroupMemberCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("group_num", groupId);
        ChatApiFactory.getGroupMem(map).subscribe(new Consumer<GroupMemListBean>() {
            @Override
            public void accept(GroupMemListBean dateTheme) throws Exception {
                // The callback runs only for code 200; for other codes or errors it is never
                // called, and errors are swallowed.
                if (dateTheme.getCode() == 200) {
                    List<UserInfo> userInfoList = new ArrayList<>();
                    for (GroupMemListBean.DataBean bean : dateTheme.getData()) {
                        userInfoList.add(new UserInfo(bean.getUid(), bean.getNickname(), Uri.parse(bean.getAvatar())));
                    }
                    callback.onGetGroupMembersResult(userInfoList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }


    //*******************************************************************************************************
    //获取Touch监听器，用于收起键盘
    private View.OnTouchListener getOnTouchListener() {
        // The listener is shared by the message list; returning false leaves touch handling to the
        // list itself.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //关闭键盘
                closeKeyboard();
                return false;
            }
        };
    }

    /**
     * Hides the emoji keyboard only if it is visible, then always asks the input method to hide
     * and marks the soft keyboard as hidden.
     */
    private void closeKeyboard() {
        // 关闭表情键盘
        if (isDTStoreKeyboardVisible())
            hideDTStoreKeyboard();
        // 关闭软键盘
        hideSoftInput(mEditView);
    }

    /**
     * Back closes both keyboards and finishes, consuming the event; unlike the left arrow it never
     * opens HomeActivity after a push.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeKeyboard();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 判断软键盘是否打开：窗口已创建、输入法处于活动状态且有获得焦点的 View
     *
     * @param activity
     * @return true表示软键盘已经打开
     */
    public static boolean isSoftInputShow(Activity activity) {
        return activity.getWindow().peekDecorView() != null
                && ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).isActive()
                && activity.getWindow().getCurrentFocus() != null;
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no EventBus event reaches the activity while
        // it is being torn down.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because both branches touch views or start requests that update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent messageEvent) {
        // Event code 4137 hides the emoji keyboard if it exists.
        if (4137 == messageEvent.getCode()) {
            if (mKeyboard != null) {
                mKeyboard.hideKeyboard();
            }
        }else if (4145 == messageEvent.getCode()){
            // 刷新群公告
            if (mDataInfo != null){
                getLateVote(mDataInfo.getG_id());
            }
        }

    }


}
