/*
 * Hosts a GroupAuthFragment as the root fragment of the shared single-container layout. No
 * presenter is supplied and the event setup and click handler are empty, so the screen's content
 * and behaviour all come from that fragment.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.GroupAuthFragment;
import com.rayhahah.rbase.base.RBasePresenter;

public class GroupAuthActivity extends BaseActivity implements View.OnClickListener {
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
    protected void initView() {
        loadRootFragment(R.id.container,new GroupAuthFragment(),false,true);
    }

    @Override
    public void onClick(View v) {

    }


}
