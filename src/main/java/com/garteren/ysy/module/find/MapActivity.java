/*
 * Shows the coordinates of a dynamic as text. Everything comes from the "lat" and "lon" extras
 * read in initView, and no request is made.
 */
package com.garteren.ysy.module.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Where a dynamic was posted: the position given as the "lat" and "lon" extras.
 */
public class MapActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.act_map;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Both extras are read as Strings; if one is missing, the word "null" appears in its place in
     * the text.
     */
    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setTitle("位置");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_address)).setText(
                "纬度 " + getIntent().getStringExtra("lat") + "，经度 " + getIntent().getStringExtra("lon"));
    }

    /**
     * Nothing to load, because initView already shows everything this screen has.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
