/*
 * Hosts a new FeeLimiteFragment in an activity using the layout_container layout. initView passes
 * it to loadRootFragment for R.id.container. The event, click and presenter hooks are empty or
 * return null, so the screen's behavior comes from that fragment.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.FeeLimiteFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class FeeLimiteActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        loadRootFragment(R.id.container, new FeeLimiteFragment(), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    public void onClick(View v) {

    }




    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

}
