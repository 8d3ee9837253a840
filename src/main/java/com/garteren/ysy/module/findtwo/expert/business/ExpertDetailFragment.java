/*
 * Shows one expert's profile, loaded by the id passed in the arguments, and lets a user who is not
 * an expert start a paid consultation, either text (type 1) or voice (type 2). initView binds the
 * views and routes every click to onClick. onLazyInitView requests the detail, which fills item
 * and the views. A consult click calls startExpert, which asks the server for an order and, by the
 * reply code, either opens the cost dialog or goes straight to goTo. The dialog keeps the picked
 * coupon in couponId and previews the price. Its commit button calls startChat, which charges,
 * stores the server message under "expert_num" and navigates through goTo.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hedgehog.ratingbar.RatingBar;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.findtwo.UserChatActivity;
import com.garteren.ysy.module.findtwo.bean.StartExpertBean;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertAppriseListAdapter;
import com.garteren.ysy.module.findtwo.expert.adapter.ExpertCouponAdapter;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertDetailBean;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean;
import com.garteren.ysy.module.findtwo.expert.voice.ExpertStartFragment;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.CustomStatusView;
import com.garteren.ysy.widget.NoScroolManager;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.linwg.org.lib.LCardView;

/**
 * The fragment is its own click listener, so a single onClick switch on the view id handles the
 * back arrow, head image, consult buttons and review link.
 */
public class ExpertDetailFragment extends BaseFragment implements View.OnClickListener {


    private ImageView imgLeft;
    private LinearLayout mNavigation;
    private LCardView mCardContent;
    private TextView mTvName;
    private TextView mTvSign;
    private RatingBar mRatingbar;
    private TextView mTvPrice;
    private CircleImageView mImgHead;
    private TextView mTvText;
    private LinearLayout mLayText;
    private TextView tv_text_price;
    private TextView tv_voice_price;

    private RecyclerView mRlExpert;
    private ExpertAppriseListAdapter expertListAdapter;
    private SuperButton btn_start;
    private TextView mAllText;
    private LinearLayout mLayVoice;
    /**
     * The expert's uid, copied from the detail reply; startChat navigates only when it is
     * non-empty.
     */
    private String uid;
    private Handler handler;
    /**
     * The expert id read from the arguments, sent with every request and handed to the review list
     * screen.
     */
    private int e_id;
    /**
     * Stays null until the detail reply arrives; startExpert and the head-image preview both check
     * it first.
     */
    ExpertInfoBean item;
    /**
     * Built anew by each popCostCustom call; startChat dismisses it once the server replies.
     */
    private CustomDialog costDialog;
    ExpertCouponAdapter adapter;
    /**
     * Points at the progress view inside the most recently built dialog, so startChat's callbacks
     * update the dialog that is open.
     */
    private CustomStatusView progress;


    /**
     * Stores the id under "id", the key initView reads back, so the fragment must be created
     * through this method.
     */
    public static ExpertDetailFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ExpertDetailFragment fragment = new ExpertDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        e_id = getArguments().getInt("id");
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mCardContent = (LCardView) mRootView.findViewById(R.id.card_content);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mTvSign = (TextView) mRootView.findViewById(R.id.tv_sign);
        mRatingbar = (RatingBar) mRootView.findViewById(R.id.ratingbar);
        mLayText = (LinearLayout) mRootView.findViewById(R.id.lay_text);
        mLayVoice = (LinearLayout) mRootView.findViewById(R.id.lay_voice);
        mLayVoice.setOnClickListener(this);
        mLayText.setOnClickListener(this);
        // The rating bar only displays the expert's score and cannot be changed by the user.
        mRatingbar.setmClickable(false);
        mTvPrice = (TextView) mRootView.findViewById(R.id.tv_price);
        mImgHead = (CircleImageView) mRootView.findViewById(R.id.img_head);
        mTvText = (TextView) mRootView.findViewById(R.id.tv_text);
        tv_text_price = (TextView) mRootView.findViewById(R.id.tv_text_price);
        tv_voice_price = (TextView) mRootView.findViewById(R.id.tv_voice_price);
        mAllText = (TextView) mRootView.findViewById(R.id.tv_all);
        btn_start = (SuperButton) mRootView.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        imgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(this);


        mAllText.setOnClickListener(this);

        mRlExpert = (RecyclerView) mRootView.findViewById(R.id.rl_apprise);
        mRlExpert.setLayoutManager(new NoScroolManager(getActivity()));
        expertListAdapter = new ExpertAppriseListAdapter();
        mRlExpert.setAdapter(expertListAdapter);
        mImgHead.setOnClickListener(this);
        expertListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                getActivity().finish();
                break;
            // The start button and the text row both start a text consult (type 1); only the voice
            // row passes 2.
            case R.id.btn_start:
                startExpert(1);
                break;
            case R.id.lay_text:
                startExpert(1);
                break;
            case R.id.lay_voice:
                startExpert(2);
                break;
            case R.id.img_head:
                // The full-size preview opens only after the detail has loaded, because the image
                // address comes from item.
                if (item != null)
                    ImagePreview
                            .getInstance()
                            .setContext(getActivity())
                            .setImage(item.getImg())
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysThumb)
                            .setFolderName("BigImageViewDownload")
                            .setZoomTransitionDuration(300)
                            .setEnableDragClose(true)
                            .setShowDownButton(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .start();
                break;
            case R.id.tv_all:
                // Opens the full review list for the same expert id.
                start(ExpertAppriseListFragment.newInstance(e_id));
                break;
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Hides the three consult entries for an expert user; the detail callback skips its
        // visibility block for experts, so they stay hidden.
        requestHomeData();
        if (LoginUtil.isExpert()) {
            btn_start.setVisibility(View.GONE);
            mLayText.setVisibility(View.GONE);
            mLayVoice.setVisibility(View.GONE);
        }
    }


    public void requestHomeData() {
        // The request sends e_id as a string and is registered through addSubscription.
        addSubscription(ExpertFactory.getExpertDetail(String.valueOf(e_id)).subscribe(new Consumer<ExpertDetailBean>() {
            @Override
            public void accept(ExpertDetailBean detailBean) throws Exception {
                item = detailBean.getData();
                GlideUtil.load(mContext, item.getImg(), mImgHead);
                mTvName.setText(item.getName());
                uid = item.getUid();
                mTvText.setText(item.getText());
                if (!LoginUtil.isExpert()) {
                    // Each consult row is shown only when its online flag equals 1, and it is
                    // labelled with that channel's own price.
                    if (item.getIs_online() == 1) {
                        mLayText.setVisibility(View.VISIBLE);
                        tv_text_price.setText(item.getPrice() + "桃花币/五次");
                    } else {
                        mLayText.setVisibility(View.GONE);
                    }
                    if (item.getVoice_is_online() == 1) {
                        mLayVoice.setVisibility(View.VISIBLE);
                        tv_voice_price.setText(item.getVoice_price() + "桃花币/五分钟");
                    } else {
                        mLayVoice.setVisibility(View.GONE);
                    }
                }
                // The summary line always quotes the text price, whichever channels are online.
                mTvPrice.setText("收费详情：" + item.getPrice() + "桃花币/单次咨询（五次提问机会）");
                // The score string is halved for the star bar, for example "9" gives 4.5 stars.
                mRatingbar.setStar(Float.parseFloat(item.getScore()) / 2);
                // Every tag is followed by one space, so ["a","b"] gives "a b ".
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : item.getArr()) {
                    stringBuffer.append(s + " ");
                }
                mTvSign.setText(stringBuffer.toString());
                // replaceData swaps in the reviews from this reply in place of any shown before.
                expertListAdapter.replaceData(item.getComment());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }


    /**
     * 购买达人 消耗桃花币
     */
    public void startChat(final int type) {

        // couponId is the coupon picked in this dialog, or 0 when none is selected.
        addSubscription(ExpertFactory.expertChatStart(SPManager.get().getStringValue("uid"), e_id, couponId, type, "").subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse detailBean) throws Exception {
                // Codes 200 and 201 mark the charge as done: the spinner shows success, the
                // message is stored under "expert_num", and goTo runs with 200, which for text
                // opens ExpertChatFirstFragment. Code 205 opens the wallet screen, and any other
                // code shows the server message.
                if (detailBean.code == 200 || detailBean.code == 201) {
                    progress.loadSuccess();
                    if (!Utils.isNullString(uid)) {
                        SPManager.get().putString("expert_num", detailBean.msg);
                        goTo(type, 200);
                    }
                } else if (detailBean.code == 205) {
                    progress.loadFailure();
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                } else {
                    progress.loadFailure();
                    ToastUtils.showShort(detailBean.msg);
                }
                // Reached for every server reply, whatever its code.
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
     * The coupon picked in the open dialog, or 0; each new dialog starts with none picked.
     */
    private int couponId = 0;
    /**
     * Position of the last coupon picked; together with isCheck it tells a second tap on the same
     * coupon, which unpicks it.
     */
    private int selectPos;

    /**
     * 消费金额对话框
     */
    private void popCostCustom(final List<StartExpertBean.DataBean> dataBeanList, final int type) {
        // Cleared so that a coupon picked in an earlier dialog is not sent with this order.
        couponId = 0;
        View view = View.inflate(getActivity(), R.layout.dialog_pay_result, null);
        SuperButton btn_commit = (SuperButton) view.findViewById(R.id.btn_commit);
        RecyclerView rlCoupon = (RecyclerView) view.findViewById(R.id.rl_coupon);
        RelativeLayout top_lay = (RelativeLayout) view.findViewById(R.id.top_lay);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        // The text price is shown for type 1 and the voice price otherwise; appending "" turns the
        // int into a string.
        tv_price.setText((type == 1 ? item.getPrice() : item.getVoice_price()) + "");
        progress = (CustomStatusView) view.findViewById(R.id.progress);
        adapter = new ExpertCouponAdapter();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_use) {
                    StartExpertBean.DataBean dataBean = dataBeanList.get(position);
                    // A second tap on the checked coupon unchecks it, sends no coupon (0) and
                    // restores the full price.
                    if ((selectPos == position) && dataBean.isCheck()) {
                        dataBean.setCheck(false);
                        couponId = 0;
                        tv_price.setText((type == 1 ? item.getPrice() : item.getVoice_price()) + "");
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    couponId = dataBean.getU_cid();
                    // Coupon type 1 makes the consult free.
                    if (dataBean.getType() == 1) {
                        tv_price.setText("0");
                    } else if (dataBean.getType() == 2) {
                        int price = type == 1 ? item.getPrice() : item.getVoice_price();
                        int rest = price - dataBean.getPrice();
                        tv_price.setText(rest > 0 ? rest + "" : "0");
                    } else if (dataBean.getType() == 3) {
                        int price = type == 1 ? item.getPrice() : item.getVoice_price();
                        if (price <= dataBean.getFull_reduction()) {
                            ToastUtils.showShort("不满足满减条件");
                            return;
                        }
                        int rest = price - dataBean.getPrice();
                        tv_price.setText(rest > 0 ? rest + "" : "0");
                    } else if (dataBean.getType() == 4) {
                        // Type 4 treats discount as tenths: a price of 50 with discount 8 gives
                        // 50*8/10.0 = 40.0, which format1Number formats.
                        int price = type == 1 ? item.getPrice() : item.getVoice_price();
                        tv_price.setText(Utils.format1Number(price * dataBean.getDiscount() / 10.0f));
                    }
                    // Clearing every flag before checking the tapped one keeps at most one coupon
                    // checked, and notifyDataSetChanged redraws all rows.
                    for (StartExpertBean.DataBean bean : dataBeanList) {
                        bean.setCheck(false);
                    }
                    dataBean.setCheck(true);
                    adapter.notifyDataSetChanged();
                    selectPos = position;
                }
            }
        });
        rlCoupon.setAdapter(adapter);
        // A null list, from the 400 reply, leaves the coupon list empty.
        if (dataBeanList != null)
            adapter.replaceData(dataBeanList);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit hides the price area and shows the spinner before the request; startChat
                // later marks it a success or a failure.
                progress.setVisibility(View.VISIBLE);
                top_lay.setVisibility(View.GONE);
                progress.loadLoading();
                startChat(type);
            }
        });
        // The dialog is built from this view, placed at the bottom of the screen, and shown at
        // once.
        costDialog = new CustomDialog.Builder(getActivity())
                .setView(view)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        costDialog.show();
    }


    /**
     * 购买达人 消耗桃花币
     */
    public void startExpert(final int type) {
        // Nothing opens before the expert's detail has come, since the dialog and screens read it.
        if (item == null) {
            // Nothing opens before the detail arrives, because the dialog and goTo read prices and
            // ids from item.
            return;
        }
        // The order request carries the stored user uid, the expert id and the consult type.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("e_id", e_id);
        map.put("type", type);
        addSubscription(ExpertFactory.startExpertOrder(map).subscribe(new Consumer<StartExpertBean>() {
            @Override
            public void accept(StartExpertBean detailBean) throws Exception {
                // 200 opens the cost dialog with the coupons from the reply, and 400 opens it with
                // none. 201 and 207 skip payment: the message is stored under "expert_num" and
                // goTo runs with that code. Any other code shows the server message.
                if (detailBean.getCode() == 200 || detailBean.getCode() == 400) {
                    if (detailBean.getCode() == 400) {
                        popCostCustom(null, type);
                    } else
                        popCostCustom(detailBean.getData(), type);
                } else if (detailBean.getCode() == 201) {
                    SPManager.get().putString("expert_num", detailBean.getMsg());
                    goTo(type, 201);
                } else if (detailBean.getCode() == 207) {
                    SPManager.get().putString("expert_num", detailBean.getMsg());
                    goTo(type, 207);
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

    /**
     * Type 1 with code 207 opens UserChatActivity with the expert id as the "id" extra; type 1
     * with any other code pushes ExpertChatFirstFragment. Every other type pushes the voice screen
     * with the expert's id and uid. Callers reach this only after startExpert's item check.
     */
    private void goTo(int type, int code) {
        if (type == 1) {
            //跳转到文字聊天界面
            if (code == 207) {
                Intent intent = new Intent(getActivity(), UserChatActivity.class);
                intent.putExtra("id", String.valueOf(item.getE_id()));
                startActivity(intent);
            } else
                start(ExpertChatFirstFragment.newInstance(String.valueOf(item.getE_id())));
        } else {
            //跳转到语音聊天界面
            start(ExpertStartFragment.newInstance(String.valueOf(item.getE_id()), item.getUid()));
        }
    }

    /**
     * No presenter is used; requests go straight through ExpertFactory.
     */
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
