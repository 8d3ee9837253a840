/*
 * Hosts BlindListFragment inside the shared container layout; the activity does no data work
 * itself.
 */
package com.garteren.ysy.module.find.business.tuodan;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

public class TuodanActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected RBasePresenter getPresenter() {
        // There is no presenter, because loading happens in the hosted fragment.
        return null;
    }


    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected void initView() {
        // Installs the fragment as the root of R.id.container once the view is built.
        loadRootFragment(R.id.container, BlindListFragment.newInstance(), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
    }
}
