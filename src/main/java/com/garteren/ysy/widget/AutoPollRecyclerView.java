/*
 * A Runnable reposts itself on the view's handler every DELAY_MS while the running flag is set,
 * scrolling 2 px each time; start and stop flip the flag, and detaching the view stops it.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls by itself, a little every few milliseconds, once started.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long DELAY_MS = 16;
    private boolean running;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Checked before scrolling, so a run that was already queued when stop() was called
            // does nothing and does not repost itself.
            if (running) {
                scrollBy(0, 2);
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (!running) {
            running = true;
            postDelayed(poll, DELAY_MS);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(poll);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
