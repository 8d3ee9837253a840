/*
 * Hosts the two coupon lists as swipeable pages under a sliding tab bar. A navigation bar's left
 * button closes the host activity, and its right button opens SearchFriendFragment through the
 * base fragment's start. initView builds the pages and hands them to a FragmentPagerAdapter on the
 * child fragment manager. The tab layout is attached last, after the pager already has its
 * adapter, and it takes the tab titles from that adapter.
 */
package com.garteren.ysy.module.mine.business.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chat.business.SearchFriendFragment;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;

public class MyCouponListFragment extends BaseFragment {
    private NavigationLayout navigationLayout;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_my_coupon;
    }

    private MyPagerAdapter mAdapter;
    /**
     * Titles match mFragments by index: the first is shown over CouponUnusedFragment and the
     * second over CouponUsedFragment, so both must keep the same length and order.
     */
    private final String[] mTitles = {
            "可使用", "已使用"
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = mRootView.findViewById(R.id.vp);

        navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(SearchFriendFragment.newInstance());
            }
        });

        slidingTabLayout = mRootView.findViewById(R.id.tl_9);
        mFragments.add(new CouponUnusedFragment());
        mFragments.add(new CouponUsedFragment());
        // The child fragment manager keeps both list fragments nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position index as getItem, so each title stays on its own page.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
