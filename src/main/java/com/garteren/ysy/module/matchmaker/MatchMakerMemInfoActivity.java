/*
 * A host activity that inflates layout_container and fills it with a MatchMakerUserMemInfoFrgment
 * for one member. The member id comes from the launching Intent.
 */
package com.garteren.ysy.module.matchmaker;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.rayhahah.rbase.base.RBasePresenter;

public class MatchMakerMemInfoActivity extends BaseActivity  implements View.OnClickListener {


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
        // Reads the "id" Intent extra, which falls back to 0 when absent, and passes it to
        // newInstance between -1 and the tag "RECORD".
        loadRootFragment(R.id.container,MatchMakerUserMemInfoFrgment. newInstance(-1,getIntent().getIntExtra("id",0),"RECORD"), false, true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
