/*
 * Shows the all-circles screen by hosting an AllTopicFragment in the shared single-container
 * layout. The activity supplies no presenter and leaves its event setup and click handler empty,
 * so all content and behaviour come from the fragment loaded in initView.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.AllTopicFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * 全部圈子页面
 */
public class AlltopicActivity extends BaseActivity implements View.OnClickListener {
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
        loadRootFragment(R.id.container, new AllTopicFragment(),false,true);
    }
    @Override
    public void onClick(View v) {

    }

}
