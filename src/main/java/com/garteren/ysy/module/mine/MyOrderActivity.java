/*
 * A bare container screen: it inflates layout_container and loads a fresh MyApplyFragment into its
 * container view. All order loading and display therefore happen in the fragment.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.find.business.myblind.MyApplyFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * 我的订单: only hosts MyApplyFragment (the user's date sign-ups and consultations) as the root of
 * layout_container.
 */
public class MyOrderActivity extends BaseActivity {

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, MyApplyFragment.newInstance(), false, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // Returns no presenter, since this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
