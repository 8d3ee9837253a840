/*
 * A single-container host that loads ChongzhiPsdOneFragment as its root in initView. Moving on to
 * the second step is left to that fragment; the activity loads no data and has no presenter.
 */
package com.garteren.ysy.module.home.business.loginmoudle.logintwo;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * The password reset: ChongzhiPsdOneFragment checks the phone's code, ChongzhiPsdTwoFragment sets
 * the new password.
 */
public class ChongzhiPsdActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, new ChongzhiPsdOneFragment());
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
