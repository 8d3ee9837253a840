/*
 * Shows one topic by placing TopicDetailFragment, built from the "text" extra, in the container
 * layout.
 */
package com.garteren.ysy.module.circletwo;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.TopicDetailFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * A topic's page (the "text" extra): hosts TopicDetailFragment.
 */
public class TopicDetailActivity extends BaseActivity {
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
        // The extra is passed on as read, so a missing one hands null to newInstance.
        loadRootFragment(R.id.container, TopicDetailFragment.newInstance(getIntent().getStringExtra("text")), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
