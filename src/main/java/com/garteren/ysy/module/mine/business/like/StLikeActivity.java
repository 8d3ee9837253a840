/*
 * Shows the like list by placing MineLikeFragment into the single container of layout_container
 * when the base activity builds its view; there is no presenter, and the click and data hooks do
 * nothing.
 */
package com.garteren.ysy.module.mine.business.like;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * 点赞
 */
public class StLikeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {

        loadRootFragment(R.id.container, MineLikeFragment.newInstance(), false, true);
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
