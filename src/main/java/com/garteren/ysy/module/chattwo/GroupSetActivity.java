/*
 * Hosts the group settings screen by placing a GroupSetFragment in the shared container layout;
 * the activity adds no behaviour, with empty initEventAndData and onClick and no presenter.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.GroupSetFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class GroupSetActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void initView() {
        // The fragment is built without arguments, so no intent extras reach it from here.
        loadRootFragment(R.id.container, new GroupSetFragment(),false,true);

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
