/*
 * Hosts PhotoAuthFragment in the container layout as this screen's only content; no extra data or
 * click handling is set up.
 */
package com.garteren.ysy.module.mine.business;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.credit.PhotoAuthFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class VideoAuthActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        // Loaded as the root fragment into R.id.container when the view is built.
        loadRootFragment(R.id.container, new PhotoAuthFragment(), false, true);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    public void onClick(View view) {
    }
}
