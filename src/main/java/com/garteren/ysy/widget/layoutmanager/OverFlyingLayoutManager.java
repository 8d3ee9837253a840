/*
 * Keeps one pixel offset for the scroll and lays out only the items that overlap the view, item i
 * starting at (length - itemSize) / 2 + i * itemSize - offset. Layout measures item 0 to learn the
 * item length, and scrolls clamp the offset between the first and last item at the centre. Each
 * pass scraps every view, adds back the visible items and recycles the rest.
 */
package com.garteren.ysy.widget.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the items out one after another along its orientation, the first one at the centre, and
 * scrolls them past the centre; CenterScrollListener snaps the nearest one to it and tells
 * onPageChangeListener. Every item is taken to be as long as the first.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public OnPageChangeListener onPageChangeListener;

    private final int mOrientation;
    /** How far the items have been scrolled from the first one at the centre. */
    private int mOffset;
    /** The length of an item along the orientation. */
    private int mItemSize;

    public OverFlyingLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /** The item nearest the centre. */
    public int getCurrentPosition() {
        // Rounds to the nearest item: offset 900 with items 600 long gives 2; before the first
        // layout the length is 0 and this gives 0.
        return mItemSize == 0 ? 0 : Math.round((float) mOffset / mItemSize);
    }

    /** The scroll that brings the current item to the centre. */
    public int getOffsetToCenter() {
        // A positive result means scroll forward and a negative one back; with offset 900 and
        // length 600 it gives 2 * 600 - 900 = 300.
        return getCurrentPosition() * mItemSize - mOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == OrientationHelper.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Item 0 is added only to be measured; layoutItems scraps it again and places it only if
        // it is visible.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemSize = mOrientation == OrientationHelper.HORIZONTAL
                ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        // Pulls the offset back when the item count has shrunk, so the last item still sits at the
        // centre.
        mOffset = Math.min(mOffset, (getItemCount() - 1) * mItemSize);
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // For example, with 3 items 600 long the range is 0 to 1200; at offset 1100 a delta of 300
        // moves only 100, and returning that tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(mOffset + delta, (getItemCount() - 1) * mItemSize));
        int scrolled = target - mOffset;
        mOffset = target;
        layoutItems(recycler);
        return scrolled;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean horizontal = mOrientation == OrientationHelper.HORIZONTAL;
        int length = horizontal ? getWidth() : getHeight();
        for (int i = 0; i < getItemCount(); i++) {
            int start = (length - mItemSize) / 2 + i * mItemSize - mOffset;
            // Items wholly before or after the view are skipped: with width 1000, item length 600
            // and offset 0, item 2 starts at 1400 and is left out.
            if (start + mItemSize < 0 || start > length) {
                continue;
            }
            View item = recycler.getViewForPosition(i);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            int width = getDecoratedMeasuredWidth(item);
            int height = getDecoratedMeasuredHeight(item);
            if (horizontal) {
                int top = (getHeight() - height) / 2;
                layoutDecoratedWithMargins(item, start, top, start + width, top + height);
            } else {
                int left = (getWidth() - width) / 2;
                layoutDecoratedWithMargins(item, left, start, left + width, start + height);
            }
        }
        // Any view still in scrap was not added back in this pass, so it is off screen and returns
        // to the pool; looping over a copy avoids changing the scrap list while iterating it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }
}
