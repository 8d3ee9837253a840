/*
 * Keeps one boolean for the switch. A tap flips it, redraws and then tells the callback, while
 * setDefOff only changes it and redraws.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garteren.ysy.R;

/**
 * A switch drawn as a track and a knob. setDefOff(on) sets it without a callback; a tap turns it
 * over and reports the new state through CheckBoxCall.check(isOff).
 */
public class OnOffView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private CheckBoxCall checkBoxCall;

    public interface CheckBoxCall {
        void check(boolean isOff);
    }

    public OnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (checkBoxCall != null) {
                    // The callback gets the state after the flip, inverted: true when the switch
                    // has just turned off.
                    checkBoxCall.check(!on);
                }
            }
        });
    }

    public void setDefOff(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setCheckBoxCall(CheckBoxCall checkBoxCall) {
        this.checkBoxCall = checkBoxCall;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(ContextCompat.getColor(getContext(), on ? R.color.theme : R.color.eight_black));
        // A corner radius of half the height makes the track a pill, coloured R.color.theme when
        // on and R.color.eight_black when off.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob sits at the right end when on and at the left end when off, 4 px inside the
        // track's half-height; for example, w 100 and h 40 put it at x 80 or x 20 with radius 16.
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, h / 2 - 4, paint);
    }
}
