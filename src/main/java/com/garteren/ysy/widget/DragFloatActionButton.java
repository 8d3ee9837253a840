/*
 * Starting from ACTION_DOWN, tracks the touch; once it has moved past the system touch slop, it
 * moves the view by changing its translation and keeps it inside its parent. Every event except
 * the final up of a drag goes on to the normal TextView handling, so a touch that never moves
 * still clicks. At the end of a drag, a cancel is sent in place of the up.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A floating button the user can drag within its parent; a touch that does not move is a click.
 */
public class DragFloatActionButton extends AppCompatTextView {
    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragging;
    private final int touchSlop;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift any coordinates measured relative to it.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // The limits keep the view inside the parent: with a parent 1080 wide and the
                    // view laid out at left 900 and right 1000, the X translation stays between
                    // -900 and 80.
                    setTranslationX(clamp(startTranslationX + dx, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(startTranslationY + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A copy turned into ACTION_CANCEL clears the pressed state and keeps the
                    // superclass from treating the drag as a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
