/*
 * Scales up the current tab's title after each of the three ways the selection changes: binding a
 * ViewPager, a page swipe and a direct setCurrentTab. Each override runs the superclass first,
 * which may rebuild the titles, then rescales all of them.
 */
package com.garteren.ysy.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * FlycoTabLayout's SlidingTabLayout whose selected title is drawn larger than the others.
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {
    private static final float SELECTED_SCALE = 1.25f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager vp) {
        super.setViewPager(vp);
        scaleTitles(getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        scaleTitles(position);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        scaleTitles(currentTab);
    }

    /**
     * Only the selected index gets 1.25 and every other title is reset to 1, so an earlier
     * selection shrinks back; scaling leaves the laid-out tab widths unchanged.
     */
    private void scaleTitles(int selected) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                title.setScaleX(i == selected ? SELECTED_SCALE : 1f);
                title.setScaleY(i == selected ? SELECTED_SCALE : 1f);
            }
        }
    }
}
