/*
 * Reuses DongtaiMainTopicFragment in the shared container layout, opened in its "MINE_DY" mode.
 * The activity adds no presenter and no handlers.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MyDyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // The first argument selects the "MINE_DY" mode. The second is an empty string, unlike
        // OtherDyActivity, which passes a "uid" from its intent.
        loadRootFragment(R.id.container, DongtaiMainTopicFragment.newInstance("MINE_DY",""), false, true);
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
