/*
 * Wraps FootFragment in a single-fragment container, passing it the "id" extra when the view is
 * built; the activity has no presenter and loads no data itself.
 */
package com.garteren.ysy.module.home.business;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.business.main.FootFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Hosts FootFragment for the user whose uid the "id" extra carries.
 */
public class FootActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected void initView() {
        // The extra is read here, so a missing "id" reaches FootFragment.newInstance as null.
        loadRootFragment(R.id.container, FootFragment.newInstance(getIntent().getStringExtra("id")));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
