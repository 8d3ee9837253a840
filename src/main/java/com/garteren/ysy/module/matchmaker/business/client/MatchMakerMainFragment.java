/*
 * Hosts three tab pages in a `ViewPager` driven by a `SlidingTabLayout`: members, order service
 * and join. The pages come from a pre-built list in the child fragment manager, so each page's
 * `getParentFragment()` is this fragment. It listens on `EventBusUtil` between `initView` and
 * `onDestroyView`, and an `MSG_CHANGE_MAKER_TAB` event switches to the order tab. The left bar
 * button finishes the activity; the right one opens `UserRecRecordFragment`.
 */
package com.garteren.ysy.module.matchmaker.business.client;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.garteren.ysy.R;
import com.garteren.ysy.app.C;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchMakerMainFragment extends BaseFragment implements View.OnClickListener {

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Kept index-aligned with `mFragments`, because `getPageTitle` reads `mTitles[position]` while
     * the count comes from the list.
     */
    private final String[] mTitles = {"优质会员", "预约服务", "红娘加盟"};
    /**
     * Filled once in `initView`; the adapter hands out these same instances.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private com.garteren.ysy.widget.NavigationLayout navigationLayout;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.activity_matchmaker;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in `onDestroyView`, so events reach this
        // fragment only while its view exists.
        EventBusUtil.register(this);
        viewPager = (ViewPager) mRootView.findViewById(R.id.vp);
        navigationLayout = (com.garteren.ysy.widget.NavigationLayout) mRootView.findViewById(R.id.navigation);
        slidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tl_9);
        mFragments.add(new HighQualityMemFragment());
        mFragments.add(new MatchMakerOrderFragment());
        mFragments.add(new MatchMakerJoinFragment());
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild them or repeat their first loads.
        viewPager.setOffscreenPageLimit(3);
        // Using the child manager makes each page's parent this fragment, which
        // `HighQualityMemFragment` relies on to call `start`.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Must follow `setAdapter`, since the tab layout reads its titles from the pager's
        // adapter.
        slidingTabLayout.setViewPager(viewPager);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            start(new UserRecRecordFragment());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if(event.getCode() == C.MSG_CHANGE_MAKER_TAB) {
            // Index 1 is "预约服务", the `MatchMakerOrderFragment` page. `ThreadMode.MAIN` delivers on
            // the main thread, so the tab view can be touched directly.
            slidingTabLayout.setCurrentTab(1);
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance at this index rather than creating a new fragment.
            return mFragments.get(position);
        }
    }
}
