package com.garteren.ysy.module.circletwo;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Fellow travellers: the trips like the trip given as the "id" extra, in DongtaiMainTopicFragment's
 * TRAVEL_DY list.
 */
public class TravelActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.container, DongtaiMainTopicFragment.newInstance("TRAVEL_DY", getIntent().getStringExtra("id")), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
