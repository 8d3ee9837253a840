/*
 * Password step of registration: the entered password is checked with
 * StringUtils.strIsLetterOrNumer. If it passes, its Utils.encrypt32 value is stored under RE_PSD
 * in SPManager and the sex selection step opens. If it fails, a toast is shown and the user stays
 * on this screen.
 */
package com.garteren.ysy.module.home.business.loginmoudle.logintwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.business.loginmoudle.InfoSexActivity;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.StringUtils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

public class RegistPsdActivity extends BaseActivity implements View.OnClickListener {
    private SuperButton mBtnComplete;
    private MyEditText mEtPsd;
    private boolean isHideFirst = true;
    private NavigationLayout navigationLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.act_regist_psd;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mEtPsd = (MyEditText) findViewById(R.id.et_psd1);
        mBtnComplete = (SuperButton) findViewById(R.id.btn_complete);
        mBtnComplete.setOnClickListener(this);
        navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // Utils.showOrHide runs on every click of the button, before validation, whether
                // or not the password then passes.
                Utils.showOrHide(this, mEtPsd);
                if (!StringUtils.strIsLetterOrNumer(mEtPsd.getText().toString())) {
                    ToastUtils.showShort( "密码需为6位以上数字、字母混合");
                } else {
                    // Only the encrypt32 value is saved, not the raw text, and there is no second
                    // confirmation field on this screen.
                    SPManager.get().putString("RE_PSD", Utils.encrypt32(mEtPsd.getText().toString()));
                    startActivity(new Intent(this, InfoSexActivity.class));
                }
                break;
        }
    }
}
