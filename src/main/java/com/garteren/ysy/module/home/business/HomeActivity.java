package com.garteren.ysy.module.home.business;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteren.ysy.R;
import com.garteren.ysy.app.BaseFragmentPageAdapter;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a pager of the main tabs, opened at the "index" extra. homeActivity is the live
 * instance, for the tabs that ask which page shows.
 */
public class HomeActivity extends BaseActivity {
    public static HomeActivity homeActivity;
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected int getLayoutID() {
        return R.layout.act_home;
    }

    @Override
    protected void initView() {
        homeActivity = this;
        mViewPager = findViewById(R.id.vp_home);
        mViewPager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    public int getViewPagerCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        if (homeActivity == this) {
            homeActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
