/*
 * Runs the sign-in screen: onClick sends each button to password login, the reset or register
 * screens, or a third-party authorization. login checks both fields, then posts the phone, the
 * password passed through Utils.encrypt32 and the stored app_version. On code 200 it saves the
 * user, connects RongYun and opens HomeActivity in place of this screen. authorize asks UMShareAPI
 * for the platform's account info; on success it stores the id field name and account id in
 * SPManager, then opens RegistActivity.
 */
package com.garteren.ysy.module.home.business.loginmoudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.ChongzhiPsdActivity;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.SPUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with phone and password, or with QQ, WeChat or Weibo: a third-party account is then bound
 * to a phone number in RegistActivity, which reads "sanfang" (the id field: qq_id, wechat_id or
 * weibo_id) and "sanfangId" (the account's id).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both fields are read only in login, and both must be set in initView before any click
     * reaches it.
     */
    private MyEditText mEtTel, mEtPsd;

    @Override
    protected int getLayoutID() {
        return R.layout.act_login;
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtTel = findViewById(R.id.et_tel);
        mEtPsd = findViewById(R.id.et_psd);
        SuperButton btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);
        findViewById(R.id.img_wechat).setOnClickListener(this);
        findViewById(R.id.img_weibo).setOnClickListener(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ChongzhiPsdActivity.class));
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.img_qq:
                // The second argument is the id field name stored as "sanfang"; each platform has
                // its own.
                authorize(SHARE_MEDIA.QQ, "qq_id");
                break;
            case R.id.img_wechat:
                authorize(SHARE_MEDIA.WEIXIN, "wechat_id");
                break;
            case R.id.img_weibo:
                authorize(SHARE_MEDIA.SINA, "weibo_id");
                break;
        }
    }

    private void login() {
        String phone = mEtTel.getText().toString();
        String password = mEtPsd.getText().toString();
        // Phone is checked before password, so only the first missing field is reported; no length
        // or format check is made here.
        if (Utils.isNullString(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (Utils.isNullString(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The password is sent only in its Utils.encrypt32 form, never as typed.
        params.put("password", Utils.encrypt32(password));
        params.put("app_version", SPManager.get().getStringValue("app_version"));
        // The loading dialog is dismissed in both the success and the error handler, so every
        // finished request closes it.
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));
        addSubscription(HomeApiFactory.login(params).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Exception {
                DialogUtil.dismissDialog(true);
                if (loginBean.getCode() == 200) {
                    // The user is saved before leaving, so later screens read the new login from
                    // storage; finish() then keeps this screen out of the back stack.
                    SPUtils.savaLogin(loginBean);
                    LoginUtil.connectRongYun(loginBean.getData().getRongyun_token());
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's message and leaves the fields for another
                    // try.
                    ToastUtils.showShort(loginBean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DialogUtil.dismissDialog(true);
                // Request errors show the generic server_error string rather than the throwable's
                // message.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    private void authorize(SHARE_MEDIA platform, final String idField) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Both values are written before RegistActivity starts, since that screen reads
                // them from SPManager rather than from the Intent; this screen stays open
                // underneath.
                SPManager.get().putString("sanfang", idField);
                SPManager.get().putString("sanfangId", map.get("uid"));
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellations only show a toast. Nothing is stored, so an earlier
                // sanfang pair stays as it was.
                ToastUtils.showShort("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showShort("授权取消");
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
