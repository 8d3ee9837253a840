/*
 * Lays items out as a plain vertical list, but RecyclerView never scrolls it vertically, so
 * vertical drags are left to the enclosing scrolling page.
 */
package com.garteren.ysy.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list that does not scroll by itself, for lists laid inside a scrolling page.
 */
public class NoScroolManager extends LinearLayoutManager {

    public NoScroolManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
