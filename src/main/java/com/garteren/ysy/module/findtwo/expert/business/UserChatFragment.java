/*
 * Shows one paid expert consultation as a chat and drives it through its steps: pay for a
 * question, send follow-ups, end it and rate it. The consultation is keyed by the "expert_num"
 * value in SPManager, which every request reads and chatAdd rewrites. requestChatData is the hub.
 * It runs on lazy init, after each sent message, after a new order and on event 4135, and sets the
 * button label, the stop icon, the message list and a one-time 24-hour countdown. onClick then
 * reads that label back as state to choose the next flow: startExpert → popCostCustom → chatAdd,
 * or showCommentDialog → sendMsg.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.chat.bean.ExpertChatBean;
import com.garteren.ysy.module.circle.ReportActivity;
import com.garteren.ysy.module.findtwo.bean.StartExpertBean;
import com.garteren.ysy.module.findtwo.expert.ExperRateActivity;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertCouponAdapter;
import com.garteren.ysy.module.findtwo.expert.adapter.UserChatAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ChatResponseBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.CountDownExpertView;
import com.garteren.ysy.widget.CustomStatusView;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserChatFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRlExpert;
    private RelativeLayout mNavigation;
    private UserChatAdapter expertChatAdapter;
    private TextView img_stop, btn_chat;
    private ImageView imgLeft;
    private ImageView img_right;
    /**
     * e_id holds the expert side and uid the user side; initView fills both from the argument and
     * the logged-in uid, by role.
     */
    private String e_id;
    private CountDownExpertView countDownExpertView;
    private BottomSheetDialog dialog;
    private CustomDialog costDialog;
    /**
     * 0 means no coupon is chosen; popCostCustom resets it each time the cost dialog opens, and
     * coupon taps in that dialog change it.
     */
    private int couponId = 0;
    private String uid = "";
    /**
     * Set from the msg field of a startExpertOrder response, parsed as an integer; it is the base
     * for every coupon price shown.
     */
    private int expertPrice = 0;
    /**
     * Index of the coupon checked last in the cost dialog; it starts at 0 and is used to restore
     * couponId when a threshold coupon is rejected.
     */
    private int selectPos;
    /**
     * Limits countdown setup to the first successful load that has not already returned for an
     * ended chat; chatAdd also clears it, so a new order reloads without starting the countdown
     * again.
     */
    private boolean isFirst = true;

    /**
     * The "id" argument is the other party's id; initView decides whether it names the user or the
     * expert.
     */
    public static UserChatFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        UserChatFragment fragment = new UserChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_chatroom;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        // An expert sees a user's chat, so the argument is the user id; otherwise the argument is
        // the expert id and the logged-in uid is the user.
        if (LoginUtil.isExpert()) {
            e_id = LoginUtil.getUid();
            uid = getArguments().getString("id");
        } else {
            e_id = getArguments().getString("id");
            uid = LoginUtil.getUid();
        }
        // Paired with the unregister in onDestroyView, so isLogin only receives events while this
        // view exists.
        EventBusUtil.register(this);
        mNavigation = mRootView.findViewById(R.id.navigation);
        mRlExpert = mRootView.findViewById(R.id.rl_expert);
        img_stop = mRootView.findViewById(R.id.img_stop);
        btn_chat = mRootView.findViewById(R.id.btn_chat);

        img_stop.setOnClickListener(this);
        imgLeft = mRootView.findViewById(R.id.img_left);
        img_right = mRootView.findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        mRlExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        expertChatAdapter = new UserChatAdapter();
        mRlExpert.setAdapter(expertChatAdapter);
        countDownExpertView = mRootView.findViewById(R.id.countdownView);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first record load waits for the lazy-init callback, not initView, so it runs only
        // after the views above are bound.
        requestChatData();
    }


    @Override
    public void onClick(View v) {
        // The btn_chat case dispatches on the current label. Both the pay-again and start-again
        // labels go to startExpert, and the waiting label only shows a toast. Any other text, such
        // as a "continue asking (N left)" label, opens the question dialog.
        switch (v.getId()) {
            case R.id.img_stop:
                chatEnd();
                break;
            case R.id.img_left:
                getActivity().finish();
                break;
            case R.id.btn_chat:
                if ("付费再次追问".equals(btn_chat.getText().toString())) {
                    startExpert();
                } else if ("再次发起提问".equals(btn_chat.getText().toString())) {
                    startExpert();
                } else if ("等待专家回复".equals(btn_chat.getText().toString())) {
                    ToastUtils.showShort("请等待专家回复");
                } else {
                    showCommentDialog();
                }
                break;
            case R.id.img_right:
                // Opens ReportActivity with module "8" and the expert id as p_id.
                Bundle bundle = new Bundle();
                bundle.putString("module", "8");
                bundle.putString("p_id", e_id);
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the text against the stored order, with type 2 when sent by an expert and 1 otherwise.
     * On code 200 the whole record is reloaded instead of appending the message locally.
     */
    public void sendMsg(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("o_id", SPManager.get().getStringValue("expert_num"));
        params.put("type", LoginUtil.isExpert() ? 2 : 1);
        params.put("text", msg);
        addSubscription(ExpertFactory.expertSend(params).subscribe(new Consumer<ChatResponseBean>() {
            @Override
            public void accept(ChatResponseBean detailBean) throws Exception {
                if (detailBean.getCode() == 200) {
                    requestChatData();
                } else
                    ToastUtils.showShort(detailBean.getMsg());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    public void chatAdd() {
        // Starting over after an ended chat clears the stored order key, so the call below sends
        // an empty order id.
        if ("再次发起提问".equals(btn_chat.getText().toString())) {
            SPManager.get().putString("expert_num", "");
        }
        // e_id must parse as an integer here. The fourth argument is a fixed 1, and couponId is
        // whatever the cost dialog left selected, 0 for none.
        addSubscription(ExpertFactory.expertChatStart(LoginUtil.getUid(), Integer.valueOf(e_id), couponId, 1, SPManager.get().getStringValue("expert_num")).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                // On success the returned msg becomes the new stored order key, which sendMsg,
                // chatEnd and requestChatData all use from then on.
                if (detailBean.code == 200) {
                    progress.loadSuccess();
                    btn_chat.setText("继续追问(剩余五次)");
                    isFirst = false;
                    SPManager.get().putString("expert_num", detailBean.msg);
                    requestChatData();
                } else if (detailBean.code == 205) {
                    progress.loadFailure();
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                } else {
                    progress.loadFailure();
                    ToastUtils.showShort(detailBean.msg);
                }
                // The cost dialog closes after every response code; the network-error path below
                // only shows a toast.
                costDialog.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * Ends the stored order for uid. On code 200 it opens the rating screen with the expert id
     * passed under the "uid" extra, then pops this fragment.
     */
    public void chatEnd() {
        addSubscription(ExpertFactory.expertChatEnd(uid, SPManager.get().getStringValue("expert_num")).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                if (detailBean.code == 200) {
                    Intent intent = new Intent(getActivity(), ExperRateActivity.class);
                    intent.putExtra("uid", e_id);
                    startActivity(intent);
                    pop();
                } else {
                    ToastUtils.showShort(detailBean.msg);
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
     * Status view inside the cost dialog. popCostCustom sets it, and chatAdd, which only that
     * dialog's button calls, reports loading, success or failure on it.
     */
    private CustomStatusView progress;
    ExpertCouponAdapter adapter;

    /**
     * dataBeanList is null when startExpertOrder answered 400. The list then stays empty and no
     * coupon can be tapped, so the price shown is always the full expertPrice.
     */
    private void popCostCustom(final List<StartExpertBean.DataBean> dataBeanList) {
        couponId = 0;
        View view = View.inflate(getActivity(), R.layout.dialog_pay_result, null);
        SuperButton button = (SuperButton) view.findViewById(R.id.btn_commit);
        RecyclerView rl_coupon = (RecyclerView) view.findViewById(R.id.rl_coupon);
        RelativeLayout top_lay = (RelativeLayout) view.findViewById(R.id.top_lay);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price.setText(expertPrice + "");
        progress = (CustomStatusView) view.findViewById(R.id.progress);
        adapter = new ExpertCouponAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_use) {
                    StartExpertBean.DataBean bean = (StartExpertBean.DataBean) dataBeanList.get(position);
                    // Tapping the coupon that is already checked unchecks it, clears couponId and
                    // restores the full price.
                    if (selectPos == position && bean.isCheck()) {
                        bean.setCheck(false);
                        couponId = 0;
                        tv_price.setText(expertPrice + "");
                        //单选取消本身
                        adapter.notifyItemChanged(position);
                        return;
                    } else {
                        couponId = ((StartExpertBean.DataBean) dataBeanList.get(position)).getU_cid();
                    }
                    // Type 1 makes it free. Type 2 subtracts price and shows 0 below zero, e.g. 30
                    // − 50 shows "0". Type 3 does the same subtraction but only when expertPrice
                    // is strictly above full_reduction, so a threshold of 30 on a price of 30 is
                    // refused. Type 4 multiplies by discount/10, e.g. 30 × 8 / 10 = 24.0,
                    // formatted by Utils.format1Number.
                    if (bean.getType() == 1) {
                        tv_price.setText("0");
                    } else if (bean.getType() == 2) {
                        int price = expertPrice - bean.getPrice();
                        tv_price.setText(price > 0 ? price + "" : "0");
                    } else if (bean.getType() == 3) {
                        if (expertPrice > bean.getFull_reduction()) {
                            int price = expertPrice - bean.getPrice();
                            tv_price.setText(price > 0 ? price + "" : "0");
                        } else {
                            ToastUtils.showShort("不满足满减条件");
                            // On refusal couponId goes back to the previously checked coupon, or 0
                            // if none is checked; the checks and the shown price are left
                            // unchanged.
                            couponId = dataBeanList.get(selectPos).isCheck() ? dataBeanList.get(selectPos).getU_cid() : 0;
                            return;
                        }
                    } else if (bean.getType() == 4) {
                        tv_price.setText(Utils.format1Number(expertPrice * bean.getDiscount() / 10f));
                    }
                    // Single choice: every item is unchecked, then the tapped one is checked and
                    // the whole list is refreshed.
                    for (StartExpertBean.DataBean dataBean : dataBeanList) {
                        dataBean.setCheck(false);
                    }
                    bean.setCheck(true);
                    adapter.notifyDataSetChanged();
                    selectPos = position;
                }
            }
        });
        rl_coupon.setAdapter(adapter);
        if (dataBeanList != null) adapter.replaceData(dataBeanList);
        // Pressing pay swaps the price area for the progress view and places the order; chatAdd's
        // response decides the final status.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                top_lay.setVisibility(View.GONE);
                progress.loadLoading();
                chatAdd();
            }
        });
        // Bottom dialog at 0.4 of the height that closes on an outside touch; it is stored in
        // costDialog so chatAdd can dismiss it.
        costDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        costDialog.show();
    }

    /**
     * Asks for the price and coupons of a new or repeat order. Codes 200 and 400 both parse msg as
     * the integer price, but only 200 passes the coupon list. Codes 201 and 207 skip the dialog
     * and only set the "five left" label. The uid comes from the "uid" preference, not from
     * LoginUtil.
     */
    public void startExpert() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", "1");
        map.put("o_id", SPManager.get().getStringValue("expert_num"));
        addSubscription(ExpertFactory.startExpertOrder(map).subscribe(new Consumer<StartExpertBean>() {
            @Override
            public void accept(StartExpertBean detailBean) throws Exception {
                if (detailBean.getCode() == 200 || detailBean.getCode() == 400) {
                    expertPrice = Integer.parseInt(detailBean.getMsg());
                    if (detailBean.getCode() == 400) {
                        popCostCustom(null);
                    } else {
                        popCostCustom(detailBean.getData());
                    }
                } else if (detailBean.getCode() == 201) {
                    btn_chat.setText("继续追问(剩余五次)");
                } else if (detailBean.getCode() == 207) {
                    btn_chat.setText("继续追问(剩余五次)");
                } else {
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


    private void showCommentDialog() {
        //bottom_dialog
        dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expert_chat, null);

        final EditText commentText = (EditText) commentView.findViewById(R.id.et_expert);
        commentText.setHint("请在此详细描述您的问题");
        SuperButton submit = (SuperButton) commentView.findViewById(R.id.btn_send);
        TextView tv_tips = commentView.findViewById(R.id.tv_tips);
        tv_tips.setText("请继续描述您想要咨询的问题，以便专家更好的为您服务，同时我们会保证您的隐私安全");
        submit.setText("继续追问");
        dialog.setContentView(commentView);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentText.getText().toString().trim();
                // Text that is empty after trimming is refused with a toast and the sheet stays
                // open.
                if (!TextUtils.isEmpty(comment)) {
                    // The sheet closes before the request is sent; the input is then passed to
                    // Utils.showOrHide and cleared.
                    dialog.dismiss();
                    sendMsg(comment);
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
     * Loads the stored order's messages for the logged-in uid. On code 200 the state is chosen in
     * order: remaining count above 0 gives a "continue asking" label with the count from
     * Utils.toChinese; otherwise is_reply 1 gives the pay-again label and shows the stop icon;
     * otherwise the label says to wait for the reply.
     */
    public void requestChatData() {
        addSubscription(ExpertFactory.getChatRecord(SPManager.get().getStringValue("expert_num"), LoginUtil.getUid()).subscribe(new Consumer<ExpertChatBean>() {
            @Override
            public void accept(ExpertChatBean listBean) throws Exception {
                if (listBean.getCode() == 200) {
                    // Event 4136 is posted after every successful load, before any view is
                    // updated.
                    EventBusUtil.sendEvent(new MessageEvent(4136));
                    if (listBean.getData().getNumber() > 0) {
                        btn_chat.setText("继续追问(剩余" + Utils.toChinese(String.valueOf(listBean.getData().getNumber())) + "次)");
                        img_stop.setVisibility(View.GONE);
                    } else if (listBean.getData().getIs_reply() == 1) {
                        btn_chat.setText("付费再次追问");
                        img_stop.setVisibility(View.VISIBLE);
                    } else {
                        btn_chat.setText("等待专家回复");
                        img_stop.setVisibility(View.GONE);
                    }
                    // An empty arr leaves the messages already shown in place. The list scrolls to
                    // the last item so the newest message is visible.
                    if (listBean.getData().getArr().size() > 0) {
                        expertChatAdapter.replaceData(listBean.getData().getArr());
                        mRlExpert.scrollToPosition(expertChatAdapter.getData().size() - 1);
                    }
                    // Chat state 2 overrides the label set above with start-again and returns
                    // before the countdown can start.
                    if (listBean.getData().getChat() == 2) {
                        countDownExpertView.setVisibility(View.GONE);
                        TextView tv_info = mRootView.findViewById(R.id.tv_info);
                        tv_info.setText("问题已结束");
                        btn_chat.setText("再次发起提问");
                        return;
                    }
                    // Remaining seconds are create_time (seconds) + 86400 − now in seconds. For a
                    // chat created 1000 s ago that gives 85400 s, about 23:43:20.
                    if (isFirst) {
                        isFirst = false;
                        countDownExpertView.setCountTime(listBean.getData().getCreate_time() + 24 * 60 * 60 - System.currentTimeMillis() / 1000)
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
                                        Toast.makeText(getActivity(), "该订单已结束", Toast.LENGTH_SHORT).show();
                                        countDownExpertView.setVisibility(View.GONE);
                                        TextView tv_info = mRootView.findViewById(R.id.tv_info);
                                        tv_info.setText("问题已结束");
                                        btn_chat.setText("再次发起提问");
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initView so the bus stops delivering to a fragment whose views
        // are gone.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread because it may touch views through requestChatData; only code 4135
     * triggers a reload and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(MessageEvent event) {
        if (event.getCode() == 4135)
            requestChatData();
    }
}
