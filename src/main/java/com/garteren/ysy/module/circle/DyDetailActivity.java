/*
 * Shell screen with no presenter. Its layout_container holds one fragment, and initView loads
 * DynamicDetailTopicFragment into it. The started intent's extras are passed on unchanged, so the
 * fragment reads them itself.
 */
package com.garteren.ysy.module.circle;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.business.DynamicDetailTopicFragment;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * One dynamic's detail: hosts DynamicDetailTopicFragment with the started intent's extras (the
 * dynamic's id as "did").
 */
public class DyDetailActivity extends BaseActivity {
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
        // If the intent carries no extras, getExtras returns null, and the fragment receives that
        // null.
        loadRootFragment(R.id.container, DynamicDetailTopicFragment.newInstance(getIntent().getExtras()), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
