/*
 * Hosts the vote sending screen by loading a VoteDetailSendFragment built from the "id" intent
 * extra into the shared container layout; the activity adds no logic, presenter or click handling
 * of its own.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.VoteDetailSendFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class VoteSendAct extends BaseActivity implements View.OnClickListener{
    @Override
    protected void initView() {
        // If the caller sets no "id" extra, the fragment receives 0.
        loadRootFragment(R.id.container, VoteDetailSendFragment.newInstance(getIntent().getIntExtra("id",0)),false,true);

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
