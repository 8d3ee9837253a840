/*
 * Hosts CloseShareFragment in the shared container layout and passes it all extras from the
 * launching intent. Each time the activity pauses, it writes "0" to the "is_share" preference.
 */
package com.garteren.ysy.module.mine;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.business.close.CloseShareFragment;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

public class CloseShareActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        // getExtras returns null when the intent has no extras, so the fragment must cope with a
        // null bundle.
        loadRootFragment(R.id.container, CloseShareFragment.newInstance(getIntent().getExtras()), false, true);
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
    public void onPause() {
        super.onPause();
        // This runs after super.onPause() on every pause, so the stored "is_share" value is always
        // "0" once this page is no longer in the foreground.
        SPManager.get().putString("is_share", "0");
    }

    @Override
    public void onClick(View v) {

    }
}
