/*
 * Loads an ExpertHomeFragment with no arguments into the shared container layout. It has no
 * presenter of its own and no click handling, so the whole screen comes from the fragment.
 */
package com.garteren.ysy.module.findtwo.expert;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.findtwo.expert.business.ExpertHomeFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class UserChatListActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {

        // The fragment is built with its no-argument constructor, so no intent data reaches it.
        loadRootFragment(R.id.container, new ExpertHomeFragment(), false, true);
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
