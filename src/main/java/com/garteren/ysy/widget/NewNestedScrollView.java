/*
 * Passes every scroll change of a NestedScrollView to one listener and works out a rough state
 * from touch events. A move marks the finger as down and reports DRAG, and a lift or cancel
 * reports IDLE. Any scroll change while no finger is marked reports SCROLLING.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll position and its state: DRAG while a finger moves it,
 * SCROLLING while it moves on by itself after the finger lifts, IDLE when the finger lifts.
 */
public class NewNestedScrollView extends NestedScrollView {
    private AddScrollChangeListener listener;
    /**
     * Set on the first ACTION_MOVE rather than on ACTION_DOWN, and only updated while a listener
     * is attached.
     */
    private boolean touching;

    public enum ScrollState {
        IDLE, DRAG, SCROLLING
    }

    public interface AddScrollChangeListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollState(ScrollState scrollState);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener; a later call replaces it, and null stops all reports.
     */
    public void addScrollChangeListener(AddScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(l, t, oldl, oldt);
            if (!touching) {
                // This also fires for scrolls made in code, and once per scroll change, so a
                // listener hears SCROLLING many times in a row.
                listener.onScrollState(ScrollState.SCROLLING);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                touching = true;
                listener.onScrollState(ScrollState.DRAG);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touching = false;
                listener.onScrollState(ScrollState.IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }
}
