/*
 * A host activity that inflates layout_container and loads a new MatchMakerMainFragment into
 * R.id.container as its root fragment. No presenter is built, so the activity only hosts the
 * fragment that does the screen's work.
 */
package com.garteren.ysy.module.matchmaker;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.matchmaker.business.client.MatchMakerMainFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MatchUserActivity extends BaseActivity implements View.OnClickListener {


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
        loadRootFragment(R.id.container, new MatchMakerMainFragment(), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
