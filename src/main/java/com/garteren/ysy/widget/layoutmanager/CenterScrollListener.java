/*
 * Snaps a RecyclerView laid out by OverFlyingLayoutManager to its nearest centered item once
 * scrolling stops, and forwards scroll-state and page-selection events to the manager's page
 * listener. When the view goes idle off-center, it starts a smooth scroll and sets a flag, so the
 * idle state after that scroll reports the selected page instead of snapping again.
 */
package com.garteren.ysy.widget.layoutmanager;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True while a centering scroll started here is pending; any drag or settle state clears it.
     */
    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The unchecked cast means this listener only works with an OverFlyingLayoutManager.
        OverFlyingLayoutManager manager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        OverFlyingLayoutManager.OnPageChangeListener listener = manager.onPageChangeListener;
        if (listener != null){
            listener.onPageScrollStateChanged(newState);
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mAutoSet) {
                if (listener != null){
                    listener.onPageSelected(manager.getCurrentPosition());
                }
                mAutoSet = false;
                return;
            }
            int offset = manager.getOffsetToCenter();
            if (offset != 0) {
                if (manager.getOrientation() == OrientationHelper.VERTICAL) {
                    recyclerView.smoothScrollBy(0, offset);
                } else {
                    recyclerView.smoothScrollBy(offset, 0);
                }
                mAutoSet = true;
            } else {
                if (listener != null){
                    listener.onPageSelected(manager.getCurrentPosition());
                }
                mAutoSet = false;
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mAutoSet = false;
        }
    }
}
