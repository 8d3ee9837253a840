/*
 * Hosts GroupDetailFragment in an activity using the layout_container layout. initView reads the
 * intent's int extra "id", using 0 when it is absent, passes it to GroupDetailFragment.newInstance
 * and loads the result into R.id.container. The remaining hooks are empty or return null.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.GroupDetailFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, GroupDetailFragment.newInstance(getIntent().getIntExtra("id",0)), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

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
}
