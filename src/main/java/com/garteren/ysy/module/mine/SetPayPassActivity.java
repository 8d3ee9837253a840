/*
 * Shows SetPayPsdFragment inside the shared container layout through its newInstance factory. The
 * activity creates no presenter, and its click and event hooks are empty, so the fragment does the
 * work.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.paypsd.SetPayPsdFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class SetPayPassActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void initView() {
        // The factory takes no arguments, so the fragment gets nothing from this activity's
        // intent.
        loadRootFragment(R.id.container, SetPayPsdFragment.newInstance(), false, true);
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
    public void onClick(View v) {

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
}
