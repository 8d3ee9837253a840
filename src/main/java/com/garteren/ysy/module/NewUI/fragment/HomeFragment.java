/*
 * Home tab screen that builds a two-page ViewPager, a recommended page and a nearby page, and
 * links it with a sliding tab strip so that taps and swipes stay in step. All setup happens in
 * initView, after which the fragment publishes itself in a static field so other code can switch
 * pages through setVpCurrentItem.
 */
package com.garteren.ysy.module.NewUI.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.utils.StringUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garteren.ysy.R;
import com.garteren.ysy.app.BaseFragmentPageAdapter;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.business.main.MainHomeFragment;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.tablayout.SlidingScaleTabLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private ViewPager mViewpager;
    private List<Fragment> fragments = new ArrayList<>();

    private SlidingScaleTabLayout mSlidingTabLayout;
    private List<String> mTitleList = new ArrayList<>();
    private BaseFragmentPageAdapter myAdapter;

    private int authCode = 0;

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The stored auth code is parsed only when non-empty; a non-numeric value would make
        // parseInt throw NumberFormatException.
        if(!StringUtils.isEmpty(SPUtils.INSTANCE.getAuthCode())){
            authCode = Integer.parseInt(SPUtils.INSTANCE.getAuthCode());
        }
        mSlidingTabLayout = mRootView.findViewById(R.id.mSlidingTabLayout);
        mViewpager = mRootView.findViewById(R.id.mViewpager);

        fragments.clear();
        fragments = new ArrayList<>();
        fragments.add(MainHomeFragment.Companion.getInstance());
        nearbyFragment = NearbyFragment.Companion.getInstance();
        fragments.add(nearbyFragment);
        mTitleList.clear();
        mTitleList.add("推荐");
        mTitleList.add("附近");
        // Titles and fragments are matched by index, so "推荐" labels page 0 and "附近" labels page 1.
        myAdapter = new BaseFragmentPageAdapter(getChildFragmentManager(), fragments, mTitleList);
        mViewpager.setAdapter(myAdapter);
        mSlidingTabLayout.setViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
        // With only two pages, a limit of 3 keeps both pages alive instead of recreating them on
        // swipe.
        mViewpager.setOffscreenPageLimit(3);

        homeFragment = this;

        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Holds the last instance whose initView ran; it stays null until then.
     */
    public static HomeFragment homeFragment;
    private NearbyFragment nearbyFragment;

    /**
     * Works only after initView has found mViewpager; the valid pages are 0 and 1.
     */
    public void setVpCurrentItem(int i){
        mViewpager.setCurrentItem(i);
    }
}
