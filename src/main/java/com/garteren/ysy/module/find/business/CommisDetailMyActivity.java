/*
 * Keeps all of CommisDetailOtherActivity's loading and layout and changes one thing: after the
 * parent's initView has run, tvJoin is set to GONE.
 */
package com.garteren.ysy.module.find.business;

import android.view.View;

import com.garteren.ysy.module.find.CommisDetailOtherActivity;

/**
 * The user's own date ("type" and "rid" extras): the same details and sign-up count, without the
 * sign-up button.
 */
public class CommisDetailMyActivity extends CommisDetailOtherActivity {

    @Override
    protected void initView() {
        super.initView();
        tvJoin.setVisibility(View.GONE);
    }
}
