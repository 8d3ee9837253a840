/*
 * Watches every touch before the views get it. A press within 24 dp of the left edge arms the
 * gesture, and a lift far enough to the right finishes the activity.
 */
package com.garteren.ysy.widget.SwipeBackActivity;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that closes when a finger swipes right from its left edge, unless the swipe is
 * turned off with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends AppCompatActivity {
    private boolean swipeBackEnable = true;
    private float downX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // -1 marks a press outside the edge, so the lift that follows it is ignored.
                downX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
                // The finger must travel more than a third of the screen width, e.g. over 360 px
                // on a 1080 px screen; a lift that finishes the activity is consumed and never
                // reaches the views.
                boolean swiped = ev.getX() - downX > width / 3f;
                downX = -1;
                if (swiped) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
