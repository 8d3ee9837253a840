/*
 * Keeps max and progress as floats and redraws after every setter. onDraw paints a full light
 * track, then a bar of the same height over it whose width is progress / max of the view width.
 */
package com.garteren.ysy.widget.address;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar filled to progress / max in the progress colour; setAnimation fills it
 * from empty to the given progress.
 */
public class RxRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress;
    private int progressColor = 0xFF5415F9;

    public RxRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * Animates the given bar, not necessarily this one, from 0 to progress over 800 ms by calling
     * its setProgress on each frame.
     */
    public void setAnimation(final RxRoundProgressBar view, float progress) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(800);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(0xFFEDEDED);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A max of 0 or less draws only the track, which also avoids dividing by it.
        if (max > 0) {
            paint.setColor(progressColor);
            // The share is capped at 1, so progress past max fills the bar; for example, width
            // 300, progress 30 and max 100 give a bar 90 wide.
            rect.right = getWidth() * Math.min(1f, progress / max);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
