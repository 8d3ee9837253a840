/*
 * Lets layouts name the title bar NavigationLayout; the constructor only hands the inflation
 * context and attributes on to NavigationNoMargin.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garteren.ysy.widget.flow.NavigationNoMargin;

/**
 * The title bar the screens' layouts use; the bar itself is NavigationNoMargin.
 */
public class NavigationLayout extends NavigationNoMargin {

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
