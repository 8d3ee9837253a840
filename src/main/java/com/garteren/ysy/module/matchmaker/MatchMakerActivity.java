/*
 * A host activity that inflates the shared layout_container layout and places a new
 * MatchMemListFragment in it as the root fragment. No presenter is built for it, and the
 * match-maker member list is handled by that fragment rather than by the activity.
 */
package com.garteren.ysy.module.matchmaker;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.matchmaker.business.MatchMemListFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MatchMakerActivity extends BaseActivity  implements View.OnClickListener {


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
        // R.id.container has to exist in layout_container, which getLayoutID supplies, or there is
        // nowhere to attach the fragment.
        loadRootFragment(R.id.container, new MatchMemListFragment(), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
