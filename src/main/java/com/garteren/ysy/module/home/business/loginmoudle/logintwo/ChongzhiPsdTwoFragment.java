/*
 * Second step of a password reset: the screen takes the phone number and verification code passed
 * in through newInstance, checks the two new-password fields, and sends the reset to the server.
 * newInstance must be used to create it, because initView reads both values from the arguments
 * bundle. On success it revokes any stored third-party login, wipes local preferences, disconnects
 * the RongIM client and opens the login screen in place of the current activity.
 */
package com.garteren.ysy.module.home.business.loginmoudle.logintwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponseNoData;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.StringUtils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

public class ChongzhiPsdTwoFragment extends BaseFragment implements View.OnClickListener {
    private NavigationLayout navigationLayout;
    private MyEditText mEtTel;
    private MyEditText mEtCode;
    private SuperButton mBtnLogin;

    /**
     * Stores tel and code under the keys that initView reads back; both values end up in the
     * resetPassword request.
     */
    public static ChongzhiPsdTwoFragment newInstance(String tel, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("tel", tel);
        bundle.putString("code", code);
        ChongzhiPsdTwoFragment chongzhiPsdOneFragment = new ChongzhiPsdTwoFragment();
        chongzhiPsdOneFragment.setArguments(bundle);
        return chongzhiPsdOneFragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_change_psd_two;
    }

    /**
     * Set from the fragment arguments in initView and passed to resetPassword alongside the
     * encoded password.
     */
    private String code = "";
    private String tel = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // Only the text of the first password field is sent, run through Utils.encrypt32;
                // the second field is used only for the match check in checkNull.
                if (checkNull()) {
                    chongzhiPsd(Utils.encrypt32(mEtTel.getText().toString()));
                }
                break;
        }
    }

    /**
     * Returns true only when all three checks pass, stopping at the first failure with a toast: an
     * empty first field, then a mismatch between the two fields, then a failed
     * StringUtils.strIsLetterOrNumer check on the first field.
     */
    private boolean checkNull() {
        if (Utils.isNullString(mEtTel.getText().toString())) {
            ToastUtils.showShort("请输入新密码");
            return false;
        } else if (!mEtTel.getText().toString().equals(mEtCode.getText().toString())) {
            ToastUtils.showShort("两次输入密码不一致");
            return false;
        } else if (!StringUtils.strIsLetterOrNumer(mEtTel.getText().toString())) {
            ToastUtils.showShort("密码需为6位以上数字、字母混合");
            return false;
        }
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        code = getArguments().getString("code");
        tel = getArguments().getString("tel");
        mEtTel = (MyEditText) mRootView.findViewById(R.id.et_psd1);
        navigationLayout = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mEtCode = (MyEditText) mRootView.findViewById(R.id.et_psd2);
        mBtnLogin = (SuperButton) mRootView.findViewById(R.id.btn_complete);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    public void chongzhiPsd(String psd) {
        // The request is registered through addSubscription; the result goes to the first Consumer
        // and any error to the second.
        addSubscription(HomeApiFactory.resetPassword(tel, psd, code).subscribe(new Consumer<SimpleResponseNoData>() {
            @Override
            public void accept(SimpleResponseNoData loginBean) throws Exception {
                // Only code 200 counts as success; any other code shows the response's msg text
                // and leaves the user on this screen.
                if (loginBean.code == 200) {
                    ToastUtils.showShort("重置成功,请重新登录");
                    // The stored "sanfang" value picks which third-party authorization to revoke;
                    // if it matches none of the three ids, no revocation is made.
                    if ("qq_id".equals(SPManager.get().getStringValue("sanfang"))) {
                        UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
                    } else if ("weibo_id".equals(SPManager.get().getStringValue("sanfang"))) {
                        UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.SINA, null);
                    } else if ("wechat_id".equals(SPManager.get().getStringValue("sanfang"))) {
                        UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
                    }

                    SPManager.get().putString("sanfangId", "");
                    SPManager.get().putString("isvip_","0");
                    SPManager.clear();
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().disconnect();
                    // Broadcasts MessageEvent 256 on the event bus before the login screen starts,
                    // so subscribers hear of the sign-out while this activity still exists.
                    EventBusUtil.sendEvent(new MessageEvent(256));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the host activity takes the reset flow off the back stack, so Back
                    // from the login screen does not return here.
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(loginBean.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error from the request stream shows the generic server error string rather
                // than a message from the response.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
