/*
 * Shows the member limit screen by loading an ActLimiteFragment into the shared container layout;
 * PublishActActivity opens it with request code 1 and reads isIn, man_num, woman_num and all_num
 * from the result.
 */
package com.garteren.ysy.module.chattwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.business.ActLimiteFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MemLimiteActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void initView() {
        // The activity adds no logic of its own, so any result sent back to PublishActActivity has
        // to be set by the hosted fragment.
        loadRootFragment(R.id.container, new ActLimiteFragment(),false,true);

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
