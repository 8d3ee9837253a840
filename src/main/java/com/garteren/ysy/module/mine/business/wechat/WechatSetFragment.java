/*
 * Lets the user edit a WeChat number, an on/off switch and a lollipop gift count, then sends them
 * through setInformation. initView fills the fields from the bean passed in the arguments, while
 * getWatchNember asks for the same values and, on success, overwrites them when the reply arrives.
 * The fields isOpen and chatNum carry the switch and count state between the switch callback, the
 * picker dialog and the save request. A successful save shows the message, posts an event with
 * code 4163 on EventBus and closes the fragment.
 */
package com.garteren.ysy.module.mine.business.wechat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.NumberPicker;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean;
import com.garteren.ysy.module.NewUI.bean.InformationBean;
import com.garteren.ysy.module.mine.bean.HomepageListBean;
import com.garteren.ysy.utils.AppUtils;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.wbase.BaseObserver;
import com.garteren.ysy.wbase.RequestUtils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.OnOffView;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatSetFragment extends BaseFragment {
    private NavigationLayout navigationLayout;
    private MyEditText mTvWeChat;
    /**
     * True when the switch is on; it is sent as "1" or "0" under wechat_switch.
     */
    private boolean isOpen = false;
    private OnOffView mSwitchWeChat;
    private HomepageListBean.DataBean.WechatBean mWechatBean;
    private TextView mTvGift;
    /**
     * Gift count kept as a string; it must parse as an integer from 1 to 50, because the picker
     * turns it into a zero-based index.
     */
    private String chatNum = "10";
    private LinearLayout layGift;


    /**
     * Stores the bean under "data", which initView reads back; a null bean is allowed and only
     * skips the prefill.
     */
    public static WechatSetFragment newInstance(HomepageListBean.DataBean.WechatBean wechatBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", wechatBean);
        WechatSetFragment fragment = new WechatSetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_wechat_edit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus keeps no reference after the fragment
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // EventBus throws if an object is registered twice, so the check keeps a repeated initView
        // from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvWeChat = mRootView.findViewById(R.id.tv_weChat);
        mWechatBean = (HomepageListBean.DataBean.WechatBean) getArguments().getSerializable("data");
        mSwitchWeChat = mRootView.findViewById(R.id.switch_weChat);
        layGift = mRootView.findViewById(R.id.lay_gift);
        mTvGift = mRootView.findViewById(R.id.tv_gift);
        // The request is asynchronous, so its result normally lands after the prefill below and
        // replaces those values.
        getWatchNember();
        layGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHeightCustom();
            }
        });

        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before saving; an invalid one only shows a toast and
                // nothing is sent.
                if (AppUtils.isWeixin(mTvWeChat.getText().toString())) {
                    saveWatchNember();
                } else {
                    ToastUtils.showShort("请输入正确微信号");
                }
            }
        });
        mSwitchWeChat.setCheckBoxCall(new OnOffView.CheckBoxCall() {
            @Override
            public void check(boolean isOff) {
                // The callback reports "off", so the flag is the inverse: isOff false gives isOpen
                // true.
                if (!isOff) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            }
        });
        if (mWechatBean != null) {
            mTvWeChat.setText(mWechatBean.getWechat_number());
            mTvGift.setText(mWechatBean.getWechat_gift_number() + "个棒棒糖");
            chatNum = String.valueOf(mWechatBean.getWechat_gift_number());
            // A stored switch value of 1 means on; any other value leaves the switch off.
            isOpen = mWechatBean.getWechat_switch() == 1;
            mSwitchWeChat.setDefOff(isOpen);
        }
    }

    private void getWatchNember() {
        // Request parameters go in as alternating key and value entries.
        String[] ss = {
                "uid", SPUtils.INSTANCE.getUid(),
                "token_key", SPUtils.INSTANCE.getToken()
        };
        new RequestUtils().getInformation(ss, new BaseObserver<InformationBean>(getActivity(), true) {
            @Override
            public void onSuccess(InformationBean result, String successMsg) {
                mTvWeChat.setText(result.getWechat_number());
                // Calling intValue on the boxed switch value fails if the response leaves it null.
                if (result.getWechat_switch().intValue() == 1) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                mSwitchWeChat.setDefOff(isOpen);
                mTvGift.setText(result.getWechat_gift_number() + "个棒棒糖");
                chatNum = String.valueOf(result.getWechat_gift_number());
            }

            // Failures are ignored, so the values taken from the bean stay on screen.
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }

    private void saveWatchNember() {
        UploadHelper helper = UploadHelper.getInstance();
        // The helper is shared through getInstance, so it is cleared to drop parameters left by
        // earlier requests.
        helper.clear();
        helper.addParameter("wechat_number", mTvWeChat.getText().toString());
        helper.addParameter("wechat_gift_number", chatNum);
        helper.addParameter("wechat_switch", isOpen ? "1" : "0");
        helper.addParameter("uid", SPUtils.INSTANCE.getUid());
        helper.addParameter("token_key", SPUtils.INSTANCE.getToken());

        new RequestUtils().setInformation(helper.builder(), new BaseObserver<String>(getActivity(), true) {
            @Override
            public void onSuccess(String result, String successMsg) {
                com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe(successMsg);
                // Other subscribers react to code 4163; the fragment closes only after the save
                // succeeds.
                EventBus.getDefault().post(new BaseEvenBean(4163));
                pop();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                com.garteren.ysy.utils.commutils.ToastUtils.INSTANCE.showSafe(errorMsg);
            }
        });

    }

    private void setPopResult() {
        Bundle bundle = new Bundle();
        Utils.showOrHide(getActivity(), mTvWeChat);
        mWechatBean = new HomepageListBean.DataBean.WechatBean();
        // Integer.parseInt throws if chatNum is not a whole number.
        mWechatBean.setWechat_gift_number(Integer.parseInt(chatNum));
        mWechatBean.setWechat_number(mTvWeChat.getText().toString());
        mWechatBean.setWechat_switch(isOpen ? 1 : 0);
        bundle.putSerializable("chat", mWechatBean);
        bundle.putBundle("data", bundle);
        setFragmentResult(-1, bundle);
        pop();
    }

    @Subscribe
    public void getEvenMessage(BaseEvenBean evenBean) {
    }

    CustomDialog areaDialog;
    private String wheelNum;

    /**
     * The picker keeps the scrolled value in wheelNum; confirm takes it into chatNum and the label,
     * and cancel leaves both as they were.
     */
    private void popHeightCustom() {
        View mView = View.inflate(getActivity(), R.layout.dialog_wechat_gift, null);
        LinearLayout lay_container = mView.findViewById(R.id.wheelview_container);
        TextView tv_gift = mView.findViewById(R.id.tv_gift);
        tv_gift.setText("棒棒糖");
        final NumberPicker picker = new NumberPicker(getActivity());
        // Seeding wheelNum with the current count means confirming without scrolling keeps the
        // count unchanged.
        wheelNum = chatNum;
        TextView tv_sure = mView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
                chatNum = wheelNum;
                mTvGift.setText(chatNum + "个棒棒糖");

            }
        });
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
            }
        });
        picker.setCanceledOnTouchOutside(false);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        // Values run 1 to 50 in steps of 1, so the index is the value minus one: chatNum "10"
        // selects index 9.
        picker.setRange(1, 50, 1);//数字范围
        picker.setDividerVisible(false);
        picker.setTextSize(16);
        picker.setSelectedIndex(Integer.valueOf(chatNum) - 1);
        picker.setShadowColor(0x1A5FBEFF);
        picker.setTextColor(getResources().getColor(R.color.theme), getResources().getColor(R.color.gray_7b));
        picker.setTextPadding(20);
        picker.setOnWheelListener(new NumberPicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, Number item) {
                // Each scroll overwrites wheelNum; chatNum changes only when the user confirms.
                wheelNum = item + "";

            }
        });
        lay_container.addView(picker.getContentView());
        // The dialog sits at the bottom and takes 0.4 of the height, as the builder's settings set
        // it.
        areaDialog = new CustomDialog.Builder(getActivity())
                .setView(mView)
                .setTouchOutside(true)
                .setItemHeight(0.4f)
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        areaDialog.show();
    }
}
