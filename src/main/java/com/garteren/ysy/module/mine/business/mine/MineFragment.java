package com.garteren.ysy.module.mine.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.BuyVipActivity;
import com.garteren.ysy.module.NewUI.EditUserInfoActivity;
import com.garteren.ysy.module.findtwo.expert.UserChatListActivity;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.matchmaker.MatchMakerActivity;
import com.garteren.ysy.module.matchmaker.MatchUserActivity;
import com.garteren.ysy.module.mine.AppendActivity;
import com.garteren.ysy.module.mine.AuthCardActivity;
import com.garteren.ysy.module.mine.CarAuthActivity;
import com.garteren.ysy.module.circletwo.MsgTwoActivity;
import com.garteren.ysy.module.mine.CloseActivity;
import com.garteren.ysy.module.mine.MyCouponActivity;
import com.garteren.ysy.module.mine.MyCreditActivity;
import com.garteren.ysy.module.mine.MyDyActivity;
import com.garteren.ysy.module.mine.MyHomeListActivity;
import com.garteren.ysy.module.mine.MyPointActivity;
import com.garteren.ysy.module.mine.SettingActivity;
import com.garteren.ysy.module.mine.business.VideoAuthActivity;
import com.garteren.ysy.module.mine.business.gift.GiftActivity;
import com.garteren.ysy.module.mine.business.like.StLikeActivity;
import com.garteren.ysy.module.mine.business.mine.invite.UserInviteActivity;
import com.garteren.ysy.utils.http.LoginUtil;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * 我的: the signed-in user (avatar, nickname, id, VIP) and the entries to the user's own screens.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.IMineView, View.OnClickListener {
    private ImageView mImgHead;
    private TextView mTvName;
    private TextView mTvUid;
    private TextView mTvVip;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgHead = mRootView.findViewById(R.id.img_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvUid = mRootView.findViewById(R.id.tv_uid);
        mTvVip = mRootView.findViewById(R.id.tv_vip);
        for (int id : new int[]{R.id.img_head, R.id.tv_vip, R.id.tv_homepage, R.id.tv_coupon, R.id.tv_point, R.id.tv_credit, R.id.tv_invite, R.id.tv_close, R.id.tv_like, R.id.tv_auth, R.id.tv_car, R.id.tv_video, R.id.tv_append, R.id.tv_setting, R.id.tv_dy, R.id.tv_gift, R.id.tv_msg}) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        if (LoginUtil.isExpert()) {
            View expert = mRootView.findViewById(R.id.tv_expert);
            expert.setVisibility(View.VISIBLE);
            expert.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserChatListActivity.class)));
        }
        mRootView.findViewById(R.id.tv_my_hole).setOnClickListener(this);
        // a matchmaker (is_expert "2", as ConversationActivity reads it) works on her clients; anyone else is a client
        mRootView.findViewById(R.id.tv_matchmaker).setOnClickListener(v -> startActivity(new Intent(getActivity(),
                "2".equals(SPManager.get().getStringValue("is_expert")) ? MatchMakerActivity.class : MatchUserActivity.class)));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mPresenter.requestUserData(SPManager.get().getStringValue("uid"));
    }

    @Override
    public void setUserData(LoginBean data) {
        LoginBean.DataBean user = data.getData();
        mTvName.setText(user.getNickname());
        mTvUid.setText("ID:" + user.getUid());
        mTvVip.setText("1".equals(user.getIs_vip()) ? "VIP会员" : "开通会员");
        GlideUtil.load(getActivity(), user.getAvatar(), mImgHead);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getActivity(), BuyVipActivity.class));
                break;
            case R.id.tv_homepage:
                startActivity(new Intent(getActivity(), MyHomeListActivity.class));
                break;
            case R.id.tv_coupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.tv_point:
                startActivity(new Intent(getActivity(), MyPointActivity.class));
                break;
            case R.id.tv_credit:
                startActivity(new Intent(getActivity(), MyCreditActivity.class));
                break;
            case R.id.tv_invite:
                startActivity(new Intent(getActivity(), UserInviteActivity.class));
                break;
            case R.id.tv_close:
                startActivity(new Intent(getActivity(), CloseActivity.class));
                break;
            case R.id.tv_like:
                startActivity(new Intent(getActivity(), StLikeActivity.class));
                break;
            case R.id.tv_auth:
                startActivity(new Intent(getActivity(), AuthCardActivity.class));
                break;
            case R.id.tv_car:
                startActivity(new Intent(getActivity(), CarAuthActivity.class));
                break;
            case R.id.tv_video:
                startActivity(new Intent(getActivity(), VideoAuthActivity.class));
                break;
            case R.id.tv_append:
                startActivity(new Intent(getActivity(), AppendActivity.class));
                break;
            case R.id.tv_my_hole:
                startActivity(new Intent(getActivity(), com.garteren.ysy.module.mine.MyHoleActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_dy:
                startActivity(new Intent(getActivity(), MyDyActivity.class));
                break;
            case R.id.tv_gift:
                startActivity(new Intent(getActivity(), GiftActivity.class));
                break;
            case R.id.tv_msg:
                startActivity(new Intent(getActivity(), MsgTwoActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
