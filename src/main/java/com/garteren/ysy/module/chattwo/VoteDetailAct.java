/*
 * Shows vote details by loading a VoteDetailFragment built from the caller's "id" intent extra
 * into the shared container layout; the activity has no presenter and no click handling.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.VoteDetailFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class VoteDetailAct extends BaseActivity implements View.OnClickListener{
    @Override
    protected void initView() {
        // A missing "id" extra becomes 0, which is passed on to the fragment unchecked.
        loadRootFragment(R.id.container, VoteDetailFragment.newInstance(getIntent().getIntExtra("id",0)),false,true);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;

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
