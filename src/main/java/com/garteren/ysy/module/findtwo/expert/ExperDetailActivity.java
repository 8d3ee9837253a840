/*
 * Shows the expert detail screen by loading ExpertDetailFragment into the shared container layout
 * and passing it the integer "id" intent extra. There is no presenter and the click handler is
 * empty, so all of the screen's behaviour lives in the fragment.
 */
package com.garteren.ysy.module.findtwo.expert;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.findtwo.expert.business.ExpertDetailFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class ExperDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {

        // If the launching intent has no "id" extra, the default 0 is passed to the fragment
        // unchanged.
        loadRootFragment(R.id.container, ExpertDetailFragment.newInstance(getIntent().getIntExtra("id", 0)), false, true);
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
