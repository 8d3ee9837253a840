/*
 * Loads ExpertRateFragment into the shared container layout and passes it the "uid" string extra
 * from the launching intent. There is no presenter and the click handler is empty, so all
 * behaviour comes from the fragment.
 */
package com.garteren.ysy.module.findtwo.expert;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.findtwo.expert.business.ExpertRateFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class ExperRateActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        // getStringExtra returns null when "uid" is absent, and that null goes to newInstance as
        // is.
        loadRootFragment(R.id.container, ExpertRateFragment.newInstance(getIntent().getStringExtra("uid")), false, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
