/*
 * Builds the main tab screen from the filled slots of pages. Each non-null slot becomes one pager
 * page and one equal-width tab in lay_tabs, and indexes records which slot each page came from.
 * Tab clicks and page swipes both route through selectTab, which marks and colours only the
 * current tab. initView must run before initEventAndData, which maps the "index" extra to a pager
 * position. The static homeActivity is set on creation and cleared in onDestroy only while it
 * still points here.
 */
package com.garteren.ysy.module.home.business;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteren.ysy.R;
import com.garteren.ysy.app.BaseFragmentPageAdapter;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.NewUI.fragment.HomeFragment;
import com.garteren.ysy.module.mine.business.mine.MineFragment;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a pager of the main tabs and the tab bar under it, opened at the "index" extra.
 * homeActivity is the live instance, for the tabs that ask which page shows.
 * <p>
 * The tabs by the index the code knows them by (the "index" extra, getViewPagerCurrentItem()):
 * 0 home (HomeFragment: recommended cards and nearby), 1 groups, 2 messages, 3 tree holes
 * (HoleListTwoFragment; MyScoreFragment opens index 3), 4 mine. A tab joins with one line in
 * initView, {@code pages[i] = new TheFragment();}; a slot left empty shows no tab.
 */
public class HomeActivity extends BaseActivity {
    private static final String[] TITLES = {"首页", "群组", "消息", "树洞", "我的"};
    /**
     * Because the field is static, it holds whichever HomeActivity was created last until that one
     * is destroyed.
     */
    public static HomeActivity homeActivity;
    private final Fragment[] pages = new Fragment[TITLES.length];
    /** The tab index of each pager position. */
    private final List<Integer> indexes = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected int getLayoutID() {
        return R.layout.act_home;
    }

    @Override
    protected void initView() {
        homeActivity = this;
        // the tabs join here, one line each: pages[index] = fragment;
        pages[0] = new HomeFragment();
        pages[3] = new com.garteren.ysy.module.circletwo.business.HoleListTwoFragment();
        pages[4] = MineFragment.newInstance();
        pages[2] = new io.rong.imkit.fragment.ConversationListFragment();
        pages[1] = com.garteren.ysy.module.chattwo.business.GroupFragment.newInstance();

        List<Fragment> fragments = new ArrayList<>();
        LinearLayout tabBar = findViewById(R.id.lay_tabs);
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) {
                continue;
            }
            // Taken before the add, so it is this page's pager position, which differs from i once
            // a slot is skipped; it is final so the click listener can capture it.
            final int position = fragments.size();
            fragments.add(pages[i]);
            indexes.add(i);
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs that exist.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        mViewPager = findViewById(R.id.vp_home);
        mViewPager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
        // Keeps up to three pages on each side of the current one alive; from page 0, page 4 is
        // the only page outside that range.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab at once, so the bar shows a selection before any page change
        // reaches the listener.
        selectTab(0);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Turns a tab index into a pager position. With all five slots filled, index 3 maps to 3,
        // but if slot 1 were empty it would map to 2. An index with no page gives -1, which
        // Math.max turns into the first page.
        int position = indexes.indexOf(getIntent().getIntExtra("index", 0));
        mViewPager.setCurrentItem(Math.max(position, 0));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setTextColor(ContextCompat.getColor(this, i == position ? R.color.theme_text : R.color.text_grey));
        }
    }

    /** The index of the tab that shows (see the list above). */
    public int getViewPagerCurrentItem() {
        // Returns 0 before any tab exists. Otherwise it maps the pager position back through
        // indexes; for example, position 2 gives tab 2 with all slots filled.
        return indexes.isEmpty() ? 0 : indexes.get(mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field, so only this activity's own
        // reference is cleared.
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
