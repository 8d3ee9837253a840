/*
 * Maps the raw offset into one of three states and reports it, with the offset, on every change,
 * including repeats of the same state.
 */
package com.garteren.ysy.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells whether an AppBarLayout is fully expanded, fully collapsed or in between, with its
 * offset, each time the offset changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // The offset is 0 when fully expanded and negative while scrolled; with a total scroll
        // range of 300, an offset of -150 gives IDLE and -300 gives COLLAPSED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        onStateChanged(appBarLayout, state, verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int d);
}
