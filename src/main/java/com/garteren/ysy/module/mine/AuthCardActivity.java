/*
 * Shows AuthFragment inside the shared container layout. The activity holds no presenter, no click
 * handling and no event setup, so the page's behaviour comes entirely from the fragment.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.credit.AuthFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class AuthCardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // The fragment is built with an empty string argument, so it gets nothing from this
        // activity's intent.
        loadRootFragment(R.id.container, AuthFragment.newInstance(""), false, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
