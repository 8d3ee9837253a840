/*
 * A settings menu fragment that sends every row's click through one onClick switch. Two rows push
 * further fragments onto this fragment stack with start, two open separate activities, and the
 * logout button runs logout. The back arrow finishes the host activity instead of popping, so
 * leaving this screen leaves the whole activity. logout undoes the session in a fixed order: it
 * revokes the third-party authorization, resets the stored preferences, disconnects the chat
 * connection, sends an event, then opens login and finishes.
 */
package com.garteren.ysy.module.mine.business.paypsd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.SetPayPassActivity;
import com.garteren.ysy.module.mine.business.AccountUserActivity;
import com.garteren.ysy.module.mine.business.black.BlackListFragment;
import com.garteren.ysy.module.mine.business.black.PingListFragment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;

/**
 * 设置: the blacklist, the blocked list, the payment password, cancelling the account, and logging
 * out (which clears what ChongzhiPsdTwoFragment clears after a password reset).
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRootView.findViewById(R.id.tv_black).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_ping).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_pay_psd).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_account).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in initView send clicks here; any other id falls through
        // the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_black:
                start(new BlackListFragment());
                break;
            case R.id.tv_ping:
                start(new PingListFragment());
                break;
            case R.id.tv_pay_psd:
                startActivity(new Intent(getActivity(), SetPayPassActivity.class));
                break;
            case R.id.tv_account:
                startActivity(new Intent(getActivity(), AccountUserActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // The third-party login type is read before SPManager.clear(), which erases it.
        if ("qq_id".equals(SPManager.get().getStringValue("sanfang"))) {
            // Only the matching platform's authorization is deleted, with no callback; an empty or
            // unknown sanfang value skips all three branches.
            UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
        } else if ("weibo_id".equals(SPManager.get().getStringValue("sanfang"))) {
            UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.SINA, null);
        } else if ("wechat_id".equals(SPManager.get().getStringValue("sanfang"))) {
            UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
        }
        SPManager.get().putString("sanfangId", "");
        SPManager.get().putString("isvip_", "0");
        SPManager.clear();
        // The null check keeps logout running when no chat instance exists.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().disconnect();
        EventBusUtil.sendEvent(new MessageEvent(256));
        // Login is started first and this activity finished after, so pressing back on the login
        // screen does not return to settings.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
