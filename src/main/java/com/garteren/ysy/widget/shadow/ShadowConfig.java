/*
 * Produces a new Drawable each time builder() is called, each with its own Paint, so alpha or a
 * color filter set on one card leaves others untouched. Sizes are fixed in dp and converted with
 * the system display metrics when a Builder is created.
 */
package com.garteren.ysy.widget.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A card's background: a white rounded rectangle with a soft grey shadow around it (drawn with
 * Paint's shadow layer, hence ShadowHelper's software layer).
 */
public class ShadowConfig {

    public static class Builder {
        private final int mColor = Color.WHITE;
        private final int mShadowColor = 0x33000000;
        private final float mRadius = dp(8);
        private final float mShadowRadius = dp(6);
        private final float mOffsetY = dp(2);

        public Drawable builder() {
            return new Drawable() {
                private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    mPaint.setColor(mColor);
                    mPaint.setShadowLayer(mShadowRadius, 0, mOffsetY, mShadowColor);
                }

                @Override
                public void draw(Canvas canvas) {
                    RectF card = new RectF(getBounds());
                    // The card is inset by the shadow's blur radius on every side so the blur
                    // stays inside the bounds; for example, bounds of 200x100 px at density 2
                    // (shadow radius 12 px) leave a 176x76 px card.
                    card.inset(mShadowRadius, mShadowRadius);
                    canvas.drawRoundRect(card, mRadius, mRadius, mPaint);
                }

                @Override
                public void setAlpha(int alpha) {
                    mPaint.setAlpha(alpha);
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                    mPaint.setColorFilter(colorFilter);
                }

                @Override
                public int getOpacity() {
                    // TRANSLUCENT because the rounded corners and the shadow leave partly
                    // transparent pixels.
                    return PixelFormat.TRANSLUCENT;
                }
            };
        }

        private static float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, android.content.res.Resources.getSystem().getDisplayMetrics());
        }
    }
}
