/*
 * Contract for a bottom layout that can be hidden, shown and tied to a ViewPager.
 */
package com.garteren.ysy.controller;

import androidx.viewpager.widget.ViewPager;

public interface BottomLayoutController {

    /**
     * 隐藏布局
     */
    void hideBottomLayout();

    /**
     * 显示布局
     */
    void showBottomLayout();

    void setupWithViewPager(ViewPager viewPager);
}
