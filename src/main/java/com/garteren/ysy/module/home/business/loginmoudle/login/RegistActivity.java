/*
 * Runs a phone-number registration screen. The user types an 11-digit number, asks for a
 * verification code, may type a referral code, and must tick the privacy checkbox before the
 * submit area rlLogin is enabled. On submit the code is first checked with
 * HomeApiFactory.yzUserPhoneCode. After a 200 reply, the normal path stores the code and opens
 * InfoSexActivity. When SPManager holds a non-empty "sanfang" value, the path goes on to codeAuth
 * instead, which either logs in and opens HomeActivity or, on 203, opens RegistPsdActivity. Later
 * screens get the collected values through the SPManager keys RE_PHONE, RE_CODE and RE_REFER, and
 * MobclickLink link and install callbacks can supply RE_REFER too.
 */
package com.garteren.ysy.module.home.business.loginmoudle.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.utils.StringUtils;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.InfoSexActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.RegistPsdActivity;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.SPUtils;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.CountDownTextView;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private SuperButton mBtnNext;
    private TextView mToLogin, tv_xieyi;
    private NavigationLayout navigationLayout;
    private CountDownTextView countDownTextView;
    /**
     * Holds the msgTxt of the last successful getCode reply; it stays empty until a 200 reply
     * arrives.
     */
    private String code = "";
    private TextView  mCode;
    private MyEditText mEtTel, etCode, etInvite;
    private TextView tv_zhengce;
    /**
     * Mirrors the checkbox state; onClick refuses to submit while it is false, even if rlLogin is
     * somehow enabled.
     */
    private boolean isCheck = false;
    private CheckBox mTvcheck;
    /**
     * Last getCode reply with code 200; its data type is sent as check_type, and "A" is sent while
     * it is still null.
     */
    private CodeBean codeBean;
    private LinearLayout llLogin;
    /**
     * Decided once, here in initView, from the "sanfang" preference; it picks the "F" code type
     * and the codeAuth submit path.
     */
    private boolean isSanFang = false;
    private LinearLayout lay_refer;
    private RelativeLayout rlLogin;

    @Override
    protected int getLayoutID() {
        return R.layout.act_regist_one;
    }

    @Override
    protected void initView() {
        mCode = findViewById(R.id.code);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        mEtTel = findViewById(R.id.et_tel);
        mTvcheck = findViewById(R.id.tv_check);
        lay_refer = findViewById(R.id.lay_refer);
        rlLogin = findViewById(R.id.rlLogin);
        countDownTextView = findViewById(R.id.tv_count_down);
        countDownTextView.setOnClickListener(this);
        etCode = findViewById(R.id.et_code);
        tv_zhengce = findViewById(R.id.tv_zhengce);
        tv_zhengce.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        etInvite = findViewById(R.id.et_invite);
        llLogin = findViewById(R.id.llLogin);
        llLogin.setOnClickListener(this);
        if (!Utils.isNullString(SPManager.get().getStringValue("sanfang"))) {
            isSanFang = true;
        }
        navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnNext = findViewById(R.id.btn_next);
        mToLogin = findViewById(R.id.to_login);
        mToLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnNext.setOnClickListener(this);
        mToLogin.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // rlLogin starts disabled; only the checkbox listener and the two text watchers below
        // enable it, and only once their conditions hold.
        rlLogin.setEnabled(false);
        // Ticking enables the button only if both phone and code fields are non-empty, but still
        // sets isCheck, so a later text change can enable it; unticking always disables it.
        mTvcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Utils.isNullString(mEtTel.getText().toString()) && !Utils.isNullString(etCode.getText().toString())) {
                        rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
                        rlLogin.setEnabled(true);
                    }
                    isCheck = true;
                } else {
                    rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg);
                    rlLogin.setEnabled(false);
                    isCheck = false;
                }
            }
        });
        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters moves focus to the code field; for example, typing the
                // 11th digit focuses etCode and, if a code is already there and the box is ticked,
                // enables rlLogin. Any other length, including deleting one digit, disables it
                // again.
                if (!TextUtils.isEmpty(s.toString()) && (s.toString().length() == 11)) {
                    etCode.setFocusableInTouchMode(true);//关键
                    etCode.requestFocus();
                    if (!Utils.isNullString(etCode.getText().toString()) && mTvcheck.isChecked()) {
                        rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
                        rlLogin.setEnabled(true);
                    }
                } else {
                    rlLogin.setEnabled(false);
                    rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code of exactly 6 characters plus a ticked box enables the button; any other
                // length disables it and resets the background.
                if (!TextUtils.isEmpty(s.toString()) && (s.toString().length() == 6)) {
                    if (!Utils.isNullString(etCode.getText().toString()) && mTvcheck.isChecked()) {
                        rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg_n);
                        rlLogin.setEnabled(true);
                    }
                } else {
                    rlLogin.setEnabled(false);
                    rlLogin.setBackgroundResource(R.drawable.icon_regist_login_bg);
                }
            }
        });

        //获取安装参数
        Uri uri = getIntent().getData();
        if (uri != null) {
            lay_refer.setVisibility(View.GONE);
            MobclickLink.handleUMLinkURI(this, uri, umlinkAdapter);
        } else {
            lay_refer.setVisibility(View.VISIBLE);
        }
        //进入应用前未获取参数，尝试调用接口获取安装参数
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("MY_PREFERENCE", Context.MODE_PRIVATE);
        // When the preference flag is false, install parameters are requested after 2000 ms
        // through a Handler bound to the thread running initView, with results going to
        // umlinkAdapter.
        if (!sharedpreferences.getBoolean("key_Has_Get_InstallParams", false)) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    MobclickLink.getInstallParams(mContext, umlinkAdapter);
                }
            }, 2000);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_login:
                finish();
                break;
            case R.id.tv_count_down:
                // Both the empty check and the length check show the same toast; only a number of
                // exactly 11 characters reaches the countdown.
                if (StringUtils.isEmpty(mEtTel.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                if (mEtTel.getText().toString().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent, so it runs even if getCode
                // later fails or returns a non-200 code.
                countDownTextView.start();
                // The code type letter follows isSanFang: "F" when the preference was present, "A"
                // otherwise.
                if (isSanFang) {
                    getCode(mEtTel.getText().toString(), "F");
                } else {
                    getCode(mEtTel.getText().toString(), "A");
                }
                break;
            case R.id.tv_zhengce:
                // Both document links open WebviewH5Activity with the page address passed in the
                // "H5flag" extra.
                Intent intent2 = new Intent(this, WebviewH5Activity.class);
                intent2.putExtra("H5flag", "http://m.app.example/h5/secret-protect.html");
                startActivity(intent2);
                break;
            case R.id.tv_xieyi:
                Intent intent3 = new Intent(this, WebviewH5Activity.class);
                intent3.putExtra("H5flag", "http://m.app.example/h5/user-agreement.html");
                startActivity(intent3);
                break;
            case R.id.llLogin:
                // Switches to LoginActivity and closes this screen so it is not left on the back
                // stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.rlLogin:
                // RE_PHONE is written before validation, so even an empty field overwrites any
                // earlier stored number.
                SPManager.get().putString("RE_PHONE", mEtTel.getText().toString());
                if (Utils.isNullString(mEtTel.getText().toString())) {
                    ToastUtils.showShort("请输入手机号", this);
                    return;
                }
                if (Utils.isNullString(etCode.getText().toString())) {
                    ToastUtils.showShort("请输入验证码", this);
                    return;
                }
                if (!isCheck) {
                    ToastUtils.showShort("请勾选隐私条款选项");
                    return;
                }
                // The referral is stored only when typed, so a value written earlier by onLink
                // survives an empty field.
                if (!Utils.isNullString(etInvite.getText().toString())) {
                    SPManager.get().putString("RE_REFER", etInvite.getText().toString());
                }
                // The "sanfang" path sends no check_type, unlike the other path.
                if (isSanFang) {
                    //验证手机号是否已被验证
                    Map<String, Object> mapString = new HashMap<>();
                    mapString.put("phone", mEtTel.getText().toString());
                    mapString.put("content", etCode.getText().toString());
                    addSubscription(HomeApiFactory.yzUserPhoneCode(mapString)
                            .subscribe(new Consumer<SimpleResponse>() {
                                @Override
                                public void accept(SimpleResponse loginBean) throws Exception {
                                    // Non-200 replies are ignored silently; the loading dialog is
                                    // shown only on success and is dismissed later inside
                                    // codeAuth.
                                    if (loginBean.code == 200) {
                                        //调用登录接口
                                        DialogUtil.showLoadingDialog(RegistActivity.this, "", getResources().getColor(R.color.theme));
                                        // The "sanfang" value is used both as the "type" value and
                                        // as a key whose value is "sanfangId"; for example, "x"
                                        // and "42" give type=x and x=42.
                                        String password = SPManager.get().getStringValue("sanfang");
                                        String authId = SPManager.get().getStringValue("sanfangId");
                                        HashMap<String, String> mapString = new HashMap<>();
                                        mapString.put("phone", mEtTel.getText().toString());
                                        mapString.put("check_code", etCode.getText().toString());
                                        mapString.put("type", password);
                                        mapString.put(password, authId);
                                        codeAuth(mapString);
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Failures are only logged, so the user sees no message.
                                    Log.i("", "accept: " + throwable);
                                }
                            }));
                } else {
                    Map<String, Object> mapString = new HashMap<>();
                    mapString.put("phone", mEtTel.getText().toString());
                    mapString.put("content", etCode.getText().toString());
                    // Sends the type returned with the last code request, so a code obtained as
                    // "F" or "A" is checked with the same type.
                    if (codeBean != null && codeBean.getData().getType() != null) {
                        mapString.put("check_type", codeBean.getData().getType());
                    } else {
                        mapString.put("check_type", "A");
                    }
                    addSubscription(HomeApiFactory.yzUserPhoneCode(mapString)
                            .subscribe(new Consumer<SimpleResponse>() {
                                @Override
                                public void accept(SimpleResponse footBean) throws Exception {
                                    if (footBean.code == 200) {
                                        // Stores the verified code for later registration screens
                                        // before moving on to InfoSexActivity.
                                        SPManager.get().putString("RE_CODE", etCode.getText().toString());
                                        Intent intent = new Intent(RegistActivity.this, InfoSexActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.i("", "accept: " + throwable);
                                }
                            }));
                }
                break;
        }
    }

    /**
     * Filled by onInstall with non-empty install parameters and read only for logging in onLink.
     */
    private HashMap<String, String> mInstall_params;

    /**
     * 处理友盟智能超链的回调
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {

        // Receives parsed link data; any non-empty query map hides the referral field, and only
        // the "invitationcode" key is saved as RE_REFER.
        @Override
        public void onLink(String path, HashMap<String, String> queryParams) {
            Log.i("mob", "-----onLink-----");
            if (!path.isEmpty()) {
                Log.e("TAGpath", path);
            }
            if (!queryParams.isEmpty()) {
                lay_refer.setVisibility(View.GONE);
                for (String key : queryParams.keySet()) {
                    if (key.equals("invitationcode")) {
                        SPManager.get().putString("RE_REFER", queryParams.get(key));
                    }
                }
            } else {
                lay_refer.setVisibility(View.VISIBLE);
            }
            // The loop logs the whole map once per key, not each entry.
            if (mInstall_params != null && !mInstall_params.isEmpty()) {
                for (String key : mInstall_params.keySet()) {
                    Log.e("TAGpinstall_params", mInstall_params + "");
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> installParams, Uri uri) {
            if (!installParams.isEmpty() || !uri.toString().isEmpty()) {
                if (!installParams.isEmpty()) {
                    mInstall_params = installParams;
                }
                if (!uri.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(mContext, uri, umlinkAdapter);
                }
            }
        }

        @Override
        public void onError(String error) {
            // Errors are only logged; the referral field stays as initView left it.
            Log.i("mob", error);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取安装参数
        Uri uri = intent.getData();
        if (uri != null) {
            lay_refer.setVisibility(View.GONE);
            MobclickLink.handleUMLinkURI(this, uri, umlinkAdapter);
        } else {
            lay_refer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Exchanges phone, code and the stored "sanfang" pair for a login result; both consumers
     * dismiss the dialog that the submit path opened.
     */
    public void codeAuth(Map<String, String> param) {
        addSubscription(HomeApiFactory.codeAuth(param)
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        DialogUtil.dismissDialog(true);
                        // A 200 reply saves the login data, connects RongYun with the returned
                        // token, opens HomeActivity and finishes this screen.
                        if (loginBean.getCode() == 200) {
                            //我的Token
                            SPUtils.savaLogin(loginBean);
                            //我的融云token
                            LoginUtil.connectRongYun(loginBean.getData().getRongyun_token());
                            //首页
                            startActivity(new Intent(RegistActivity.this, HomeActivity.class));
                            finish();
                        } else if (loginBean.getCode() == 203) {
                            //注册
                            SPManager.get().putString("RE_CODE", etCode.getText().toString());
                            Intent intent = new Intent(RegistActivity.this, RegistPsdActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other code shows the server message.
                            ToastUtils.showShort(loginBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogUtil.dismissDialog(true);
                        // Network or parsing failures show the generic server error string.
                        ToastUtils.showShort(R.string.server_error);
                    }
                }));
    }

    /**
     * Requests a verification code; a 200 reply saves the reply and its msgTxt for the submit
     * step.
     */
    public void getCode(String phone, String type) {
        try {
            // Null or empty arguments return without a request.
            if (phone == null || phone.equals("") || type == null || type.equals("")) {
                return;
            }
            // The signature is encrypt32 of the constant prefix followed by the phone without its
            // first and last characters; for example, "13812345678" contributes "381234567". The
            // caller guarantees 11 characters, and the catch below prints anything thrown while
            // building the request.
            addSubscription(HomeApiFactory.getCode(phone, type, Utils.encrypt32("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1)))
                    .subscribe(new Consumer<CodeBean>() {
                        @Override
                        public void accept(CodeBean codeBean1) throws Exception {
                            // Only a 200 reply replaces codeBean, so a failed request keeps the
                            // type from an earlier successful one.
                            if (codeBean1.getCode() == 200) {
                                codeBean = codeBean1;
                                code = String.valueOf(codeBean1.getData().getMsgTxt());
                            } else {
                                ToastUtils.showShort(codeBean1.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Request errors are only logged; the countdown already started keeps
                            // running.
                            Log.i("TAG", "accept: " + throwable);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
