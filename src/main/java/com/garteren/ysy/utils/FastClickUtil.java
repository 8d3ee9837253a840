/*
 * Keeps one static timestamp that every caller in the app shares.
 */
package com.garteren.ysy.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a first one: true when the previous tap came less than half a
 * second ago, so the caller ignores this one.
 */
public class FastClickUtil {
    private static final long MIN_DELAY_MS = 500;
    /**
     * Starts 500 ms before zero so the very first tap is never reported as fast.
     */
    private static long lastClickTime = -MIN_DELAY_MS;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_DELAY_MS;
        // Every tap moves the timestamp, even one rejected as fast, so taps 300 ms apart are all
        // rejected after the first.
        lastClickTime = now;
        return fast;
    }
}
