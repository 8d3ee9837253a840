/*
 * Hosts two pages, received gifts and sent gifts, in a ViewPager with a matching tab strip.
 * mTitles and mTypes are parallel arrays: index 0 pairs the received title with type "2", and
 * index 1 pairs the sent title with type "1". Each page is a GiftMyAcceptFragment built for its
 * type. Tabs and pager are kept in step by two listeners, one for each direction.
 */
package com.garteren.ysy.module.mine.business.gift;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.bean.TabEntity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;

/**
 * The gift box: the gifts received (type "2") and those sent (type "1"), one tab each.
 */
public class MineMyGiftFragment extends BaseFragment {
    private final String[] mTitles = {"收到的礼物", "送出的礼物"};
    /**
     * These are in the same order as mTitles, and the pager's count comes from this array. A type
     * added here needs a title at the same index, or the tabs and pages stop lining up.
     */
    private final String[] mTypes = {"2", "1"};

    public static MineMyGiftFragment newInstance() {
        return new MineMyGiftFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_my_gift;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle("礼物盒");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        final ViewPager viewPager = mRootView.findViewById(R.id.vp);
        final CommonTabLayout tabs = mRootView.findViewById(R.id.tl_9);
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        for (String title : mTitles) {
            entities.add(new TabEntity(title));
        }
        tabs.setTabData(entities);
        // The child fragment manager is used so the page fragments belong to this fragment and go
        // away with it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GiftMyAcceptFragment.newInstance(mTypes[position]);
            }

            @Override
            public int getCount() {
                return mTypes.length;
            }
        });
        // Selecting a tab moves the pager, and swiping the pager moves the tab, so both always
        // show the same index. Reselecting the current tab does nothing.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }
        });
    }
}
