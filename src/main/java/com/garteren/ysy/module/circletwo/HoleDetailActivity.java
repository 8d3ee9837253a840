/*
 * Opens the detail page for one tree-hole post by reading its id from the launching intent and
 * passing it to a HoleDetailTwoFragment, which becomes the root of the container layout. The
 * activity has no presenter or click logic of its own.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.HoleDetailTwoFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class HoleDetailActivity extends BaseActivity implements View.OnClickListener {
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
        // An intent without an id extra yields 0, which is passed on to the fragment unchanged.
        int id = getIntent().getIntExtra("id",0);
        HoleDetailTwoFragment holeDetailTwoFragment = HoleDetailTwoFragment.newInstance(id);
        loadRootFragment(R.id.container, holeDetailTwoFragment,false,true);
    }


    @Override
    public void onClick(View v) {

    }


}
