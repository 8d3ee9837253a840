/*
 * Hosts one ActAddressFragment in an activity using the layout_container layout. initView passes a
 * new instance to loadRootFragment for the R.id.container view. The event, click and presenter
 * hooks are empty or return null, so the screen's behavior lives in the fragment.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.ActAddressFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class ActAddressActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        loadRootFragment(R.id.container, new ActAddressFragment(), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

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
    public void onClick(View v) {

    }
}
