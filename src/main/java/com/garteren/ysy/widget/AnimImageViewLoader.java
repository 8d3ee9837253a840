/*
 * Starts or stops the frame animation held as the view's background; the image content is never
 * touched.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose background is a frame animation (an animation-list), started and stopped by the
 * screen (e.g. the recording level while a voice is taken).
 */
public class AnimImageViewLoader extends AppCompatImageView {

    public AnimImageViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        Drawable background = getBackground();
        // The instanceof check makes both calls a no-op when the background is null or any other
        // kind of drawable, so callers need not check the layout first.
        if (background instanceof AnimationDrawable) ((AnimationDrawable) background).start();
    }

    public void stopAnimation() {
        Drawable background = getBackground();
        if (background instanceof AnimationDrawable) ((AnimationDrawable) background).stop();
    }
}
