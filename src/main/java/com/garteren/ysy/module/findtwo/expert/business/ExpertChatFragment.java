/*
 * Shows one consultation chat between an expert and a user, loads its message record and lets the
 * current side send replies through a bottom-sheet input. Loading starts from the lazy-init hook,
 * and it runs again after each successful send and whenever event code 4135 arrives on the event
 * bus. Each successful load posts event code 4136, refills the list and decides whether the chat
 * is finished or still running under a countdown. The order id is read from shared preferences
 * under "expert_num" and is shared by sending and loading, so it must be stored before this screen
 * opens.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertChatAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ChatResponseBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.CountDownExpertView;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertChatFragment extends BaseFragment implements View.OnClickListener{
    private BottomSheetDialog dialog;
    private RelativeLayout mNavigation;
    private RecyclerView mRlExpert;
    private ExpertChatAdapter expertChatAdapter;

    private String e_id, uid = "";
    private TextView img_stop, btn_chat;
    private ImageView imgLeft;
    private CountDownExpertView countDownExpertView;
    /**
     * Stores the other party's id under the "id" argument key; initView reads it back and decides
     * whose id it is by checking whether the logged-in account is an expert.
     */
    public static ExpertChatFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id", id);
        ExpertChatFragment fragment = new ExpertChatFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_chatroom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // For an expert the argument is the user's id and the logged-in id is the expert's; for a
        // user the roles are swapped.
        if (LoginUtil.isExpert()) {
            e_id = LoginUtil.getUid();
            uid = getArguments().getString("id");
        } else {
            e_id = getArguments().getString("id");
            uid = LoginUtil.getUid();
        }
        // Registration here is paired with unregistration in onDestroyView, so a rebuilt view
        // registers again without leaving the old registration behind.
        EventBusUtil.register(this);
        mNavigation = (RelativeLayout) mRootView.findViewById(R.id.navigation);
        mRlExpert = (RecyclerView) mRootView.findViewById(R.id.rl_expert);
        img_stop = mRootView.findViewById(R.id.img_stop);
        btn_chat = mRootView.findViewById(R.id.btn_chat);
        btn_chat.setText("回复");
        img_stop.setOnClickListener(this);
        imgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertChatAdapter = new ExpertChatAdapter();
        mRlExpert.setAdapter(expertChatAdapter);
        countDownExpertView = (CountDownExpertView) mRootView.findViewById(R.id.countdownView);
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs only when the fragment is first shown lazily, not in initView, so
        // the list and countdown view already exist when the response arrives.
        requestChatData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                pop();
                break;
            case R.id.btn_chat:
                showCommentDialog();
                break;
        }
    }

    /**
     * Builds the send request from the stored order id, the sender type (2 when the logged-in
     * account is an expert, 1 otherwise) and the text. It does not append the message locally: on
     * a 200 code it reloads the whole record, so the list always shows what the server holds.
     */
    public void sendMsg(String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("o_id", SPManager.get().getStringValue("expert_num"));
        map.put("type", LoginUtil.isExpert() ? 2 : 1);
        map.put("text", comment);
        addSubscription(ExpertFactory.expertSend(map)
                .subscribe(new Consumer<ChatResponseBean>() {
                    @Override
                    public void accept(ChatResponseBean detailBean) throws Exception {
                        if (detailBean.getCode() == 200) {
                            requestChatData();
                        } else {
                            // Any non-200 code shows the server's own message; transport failures
                            // go to the error consumer below instead.
                            ToastUtils.showShort(detailBean.getMsg());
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
     * 评论区域
     */
    private void showCommentDialog() {
        // A new dialog and view are built on every tap, so the typed text is not kept between
        // openings; the field holds only the current draft.
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expert_chat, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.et_expert);
        final SuperButton btnSend = (SuperButton) commentView.findViewById(R.id.btn_send);
        TextView tv_tips = commentView.findViewById(R.id.tv_tips);
        tv_tips.setText("请耐心回答用户问题，用户完成咨询后，桃花币会及时折算成人民币，并统计到您的账户。");
        commentText.setHint("请在此输入解答");
        btnSend.setText("发送回答");
        dialog.setContentView(commentView);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                // Input is trimmed first, so text of only spaces counts as empty and is rejected
                // with a toast, leaving the dialog open.
                if (!TextUtils.isEmpty(content)) {
                    // The dialog is dismissed before the request starts, so a slow or failed send
                    // does not keep the sheet on screen.
                    dialog.dismiss();
                    sendMsg(content);
                    Utils.showOrHide(getActivity(), commentText);
                    commentText.setText("");
                } else {
                    Toast.makeText(getActivity(), "咨询内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Guards the countdown so it is configured and started once per fragment instance, even though
     * requestChatData runs again after every send and every 4135 event.
     */
    private boolean isFirst = true;

    public void requestChatData() {
        // The record is requested with the stored order id and the logged-in account's id,
        // whichever role that account has.
        addSubscription(ExpertFactory.getChatRecord(SPManager.get().getStringValue("expert_num"), LoginUtil.getUid())
                .subscribe(new Consumer<ExpertChatBean>() {
                    @Override
                    public void accept(ExpertChatBean listBean) throws Exception {
                        if (listBean.getCode() == 200) {
                            // Event code 4136 is posted on every successful load, before the list
                            // or chat state is checked.
                            EventBusUtil.sendEvent(new MessageEvent(4136));
                            // An empty list is skipped instead of applied, so a reply with no
                            // messages leaves the messages already shown on screen.
                            if (listBean.getData().getArr().size() > 0) {
                                expertChatAdapter.replaceData(listBean.getData().getArr());
                                // Scrolls to the last index so the newest message is visible, for
                                // example position 4 when five messages are loaded.
                                mRlExpert.scrollToPosition(expertChatAdapter.getData().size() - 1);
                            }

                            // A chat value of 2 is treated as finished: the countdown is hidden,
                            // the info text is replaced and the reply button is removed, so no
                            // further sends can start from this screen.
                            if (listBean.getData().getChat() == 2) {
                                countDownExpertView.setVisibility(View.GONE);
                                ((TextView) mRootView.findViewById(R.id.tv_info)).setText("问题已结束");
                                btn_chat.setVisibility(View.GONE);
                            } else {
                                if (isFirst) {
                                    isFirst = false;
                                    // The remaining time in seconds is the creation time plus one
                                    // day (86400 s) minus now in seconds. This assumes create_time
                                    // is in seconds. Example: created at 1,000,000 and now
                                    // 1,050,000 gives 1,000,000 + 86,400 − 1,050,000 = 36,400 s,
                                    // about 10 h 6 min 40 s.
                                    countDownExpertView.setCountTime(listBean.getData().getCreate_time() + 86400 - System.currentTimeMillis() / 1000)
                                            .setHourTvTextColorHex("#99000000")
                                            .setHourTvGravity(CountDownExpertView.CountDownViewGravity.GRAVITY_CENTER)
                                            .setHourTvTextSize(13)
                                            .setHourColonTvSize(13, 0)
                                            .setHourColonTvGravity(CountDownExpertView.CountDownViewGravity.GRAVITY_CENTER)
                                            .setHourColonTvTextSize(13)
                                            .setMinuteTvTextColorHex("#99000000")
                                            .setMinuteTvTextSize(13)
                                            .setMinuteColonTvSize(13, 0)
                                            .setMinuteColonTvTextColorHex("#99000000")
                                            .setMinuteColonTvTextSize(13)
                                            .setSecondTvTextColorHex("#99000000")
                                            .setSecondTvTextSize(13)
                                            .startCountDown()
                                            .setCountDownEndListener(new CountDownExpertView.CountDownEndListener() {
                                                @Override
                                                public void onCountDownEnd() {
                                                    // When the timer runs out, the screen switches to
                                                    // the same finished state as a chat value of 2, plus
                                                    // a toast, without reloading from the server.
                                                    Toast.makeText(getActivity(), "该订单已结束", Toast.LENGTH_SHORT).show();
                                                    countDownExpertView.setVisibility(View.GONE);
                                                    ((TextView) mRootView.findViewById(R.id.tv_info)).setText("问题已结束");
                                                    btn_chat.setVisibility(View.GONE);
                                                }
                                            });
                                }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the view teardown to match the registration in initView, so events are
        // not delivered to a fragment whose views are gone.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread because it triggers requestChatData, whose result handlers change
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        switch (event.getCode()) {
            // Only event code 4135 is handled here; it reloads the record, and every other code is
            // ignored.
            case 4135:
                requestChatData();
                break;
            default:
                break;
        }
    }
}
