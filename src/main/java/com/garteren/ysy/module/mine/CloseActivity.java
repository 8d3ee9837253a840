/*
 * Opens CloseTwoFragment inside the shared container layout and forwards one integer from the
 * launching intent. The activity has no presenter and no handlers of its own.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.close.CloseTwoFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class CloseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // When the intent has no "data" extra, getIntExtra falls back to 0. For example, a launch
        // without extras hands the fragment 0.
        loadRootFragment(R.id.container, CloseTwoFragment.newInstance(getIntent().getIntExtra("data",0)), false, true);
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
