/*
 * Opens the voice detail page for one tree-hole post. initView reads the post id from the
 * launching intent and builds a HoleVoiceDetailFragment with it, loaded as the container's root
 * fragment. No presenter or click handling lives in this activity.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.HoleVoiceDetailFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class HoleVoiceDetailActivity extends BaseActivity implements View.OnClickListener {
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
    protected void initView() {
        // A missing id extra falls back to 0 and is passed to the fragment as is.
        int id = getIntent().getIntExtra("id",0);
        HoleVoiceDetailFragment holeDetailTwoFragment = HoleVoiceDetailFragment.newInstance(id);
        loadRootFragment(R.id.container, holeDetailTwoFragment,false,true);
    }


    @Override
    public void onClick(View v) {

    }


}
