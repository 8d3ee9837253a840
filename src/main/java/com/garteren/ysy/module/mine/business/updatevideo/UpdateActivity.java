package com.garteren.ysy.module.mine.business.updatevideo;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * The screen where a user uploads her own photos and video, opened from the "upload" prompts. Its
 * upload form belongs to the mine screens, which are not part of this build yet.
 */
public class UpdateActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.act_update;
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
