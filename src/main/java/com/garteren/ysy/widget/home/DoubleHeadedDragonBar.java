/*
 * Holds two step values kept in the order 0 ≤ minValue ≤ maxValue ≤ distance and maps them to x
 * positions between the thumb radius and the width minus it. Touch events are turned back into a
 * step, move one thumb and redraw. Only lifting the finger reports to the callback.
 */
package com.garteren.ysy.widget.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs over the steps 0..distance. The thumbs are placed with
 * setMinValue/setMaxValue; dragging moves the nearer thumb, and on lifting the finger the callback
 * hears both thumbs' steps.
 */
public class DoubleHeadedDragonBar extends View {

    /** Hears where the thumbs were left. */
    public static abstract class DhdBarCallBack {
        /**
         * Both arguments are steps between 0 and distance; they are percentages only when distance
         * is 100.
         */
        public void onEndTouch(int minPercentage, int maxPercentage) {
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int distance = 100;
    private int minValue;
    private int maxValue = 100;
    private boolean draggingMin;
    private DhdBarCallBack callBack;

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDDDDD);
        trackPaint.setStrokeWidth(6);
        rangePaint.setColor(0xFFFF88A2);
        rangePaint.setStrokeWidth(6);
    }

    /** The number of steps; both thumbs go back to the ends. */
    public void setDistance(int distance) {
        this.distance = distance;
        minValue = 0;
        maxValue = distance;
        invalidate();
    }

    public void setMinValue(int minValue) {
        // Each setter clamps against the other thumb, so set max before min when moving the range
        // up: with max 60, setMinValue(70) gives 60.
        this.minValue = Math.max(0, Math.min(minValue, maxValue));
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.min(distance, Math.max(maxValue, minValue));
        invalidate();
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float radius = radius();
        // For example, width 220 and height 40 give radius 10 and a track 200 wide; with distance
        // 100, step 50 lands at x 110.
        return radius + (getWidth() - 2 * radius) * value / Math.max(1, distance);
    }

    private int valueAt(float x) {
        float radius = radius();
        // The inverse of xOf, rounded to the nearest step and clamped, so a touch beyond either
        // end gives 0 or distance; max(1f) keeps a very narrow view from dividing by zero or a
        // negative width.
        int value = Math.round((x - radius) * distance / Math.max(1f, getWidth() - 2 * radius));
        return Math.max(0, Math.min(distance, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(distance), y, trackPaint);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, rangePaint);
        canvas.drawCircle(xOf(minValue), y, radius(), rangePaint);
        canvas.drawCircle(xOf(maxValue), y, radius(), rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb, with ties going to the min thumb unless the touch is
                // past the max: with thumbs at 20 and 60, a touch at 40 drags min and one at 80
                // drags max.
                draggingMin = Math.abs(value - minValue) <= Math.abs(value - maxValue) && value <= maxValue;
                // fall through: the thumb goes where the finger went down
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // The clamps keep the thumbs from crossing, though they can meet.
                    minValue = Math.min(value, maxValue);
                } else {
                    maxValue = Math.max(value, minValue);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (callBack != null) {
                    callBack.onEndTouch(minValue, maxValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
