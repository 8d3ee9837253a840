/*
 * Puts a new ExpertListFragment into the shared container layout as the root fragment. It reads no
 * intent extras and has no presenter, so the fragment handles both data and events.
 */
package com.garteren.ysy.module.findtwo.expert;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.findtwo.expert.business.ExpertListFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class ExpertListActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        // The layout returned by getLayoutID must contain R.id.container, because the fragment is
        // attached to that view.
        loadRootFragment(R.id.container, new ExpertListFragment(), false, true);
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
