/*
 * Shrinks ViewPager pages as they move off centre. For a position p up to 1 the scale is 0.8 + 0.2
 * × (1 − |p|), so p = 0.5 gives 0.9, while pages further right stay at 0.8. Side pages shift 2 ×
 * scale pixels toward the centre.
 */
package com.garteren.ysy.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= MAX_SCALE) {
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);

        } else {
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        }
    }


}
