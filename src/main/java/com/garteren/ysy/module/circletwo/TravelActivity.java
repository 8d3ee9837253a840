/*
 * Chooses the screen's only fragment from the "id" extra when its views are built.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.find.business.PublishTravelFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Fellow travellers: the trips like the trip given as the "id" extra, in DongtaiMainTopicFragment's
 * TRAVEL_DY list; without one, publishing a trip (PublishTravelFragment).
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
        String id = getIntent().getStringExtra("id");
        // Only a null id selects publishing; an empty string still opens the TRAVEL_DY list, with
        // that empty id.
        loadRootFragment(R.id.container, id == null ? new PublishTravelFragment() : DongtaiMainTopicFragment.newInstance("TRAVEL_DY", id), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
