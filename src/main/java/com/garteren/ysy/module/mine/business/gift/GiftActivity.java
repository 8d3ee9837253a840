/*
 * Hosts a single MineMyGiftFragment inside the container layout at creation. The activity has no
 * presenter of its own, and its click and data hooks do nothing, so all gift behaviour lives in
 * that fragment.
 */
package com.garteren.ysy.module.mine.business.gift;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

public class GiftActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, MineMyGiftFragment.newInstance(),false,true);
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
