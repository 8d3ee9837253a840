/*
 * Host activity with no presenter and an empty initEventAndData. Its only work is in initView,
 * which puts a UserChatFragment built from the "id" extra into R.id.container.
 */
package com.garteren.ysy.module.findtwo;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.findtwo.expert.business.UserChatFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * A user's text consultation with an expert: hosts UserChatFragment in the shared container
 * layout; the "id" extra is the other party (the expert, or for an expert the user).
 */
public class UserChatActivity extends BaseActivity {
    @Override
    protected void initView() {
        // If the intent has no "id" extra, getStringExtra returns null and the fragment is built
        // with null.
        loadRootFragment(R.id.container, UserChatFragment.newInstance(getIntent().getStringExtra("id")), false, true);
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
}
