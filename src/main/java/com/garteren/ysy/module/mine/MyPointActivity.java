/*
 * Shows MyScoreFragment inside the shared container layout. The activity has no presenter, and its
 * click and event hooks do nothing, so the page's content and behaviour come from the fragment.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.score.MyScoreFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MyPointActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // The fragment is created directly with no arguments.
        loadRootFragment(R.id.container, new MyScoreFragment(), false, true);
    }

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
    public void onClick(View v) {

    }
}
