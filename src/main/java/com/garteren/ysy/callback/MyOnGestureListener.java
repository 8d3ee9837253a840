/*
 * Gesture listener that overrides only double-tap and defers to the default handler, which returns
 * false.
 */
package com.garteren.ysy.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

}
