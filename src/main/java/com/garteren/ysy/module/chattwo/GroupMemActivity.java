/*
 * Shows the group member screen by loading a GroupMemFragment into the shared container layout;
 * the activity holds no logic itself, since initEventAndData and onClick are empty and
 * getPresenter returns null.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.GroupMemFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class GroupMemActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void initView() {
        // The fragment is created fresh and gets no arguments, so everything it needs must come
        // from elsewhere.
        loadRootFragment(R.id.container, new GroupMemFragment(),false,true);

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
