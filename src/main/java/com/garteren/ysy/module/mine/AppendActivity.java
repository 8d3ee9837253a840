/*
 * Shows AppendInfoFragment as a full page. The activity inflates the shared container layout and
 * loads the fragment into it when the view is initialised, so all the page's behaviour lives in
 * the fragment.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.change.AppendInfoFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class AppendActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void initView() {
        // R.id.container must exist in layout_container, the layout returned by getLayoutID, or
        // the fragment has nowhere to attach.
        loadRootFragment(R.id.container, new AppendInfoFragment(), false, true);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // Returning null means the activity has no presenter of its own.
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }
}
