/*
 * Reuses DongtaiMainTopicFragment in the shared container layout, opened in its "OTHER_DY" mode
 * for the user id given in the launching intent. The activity has no presenter or handlers.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class OtherDyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // getStringExtra returns null when the intent has no "uid" extra, so the fragment can
        // receive null as the second argument.
        loadRootFragment(R.id.container, DongtaiMainTopicFragment.newInstance("OTHER_DY",getIntent().getStringExtra("uid")), false, true);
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
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
