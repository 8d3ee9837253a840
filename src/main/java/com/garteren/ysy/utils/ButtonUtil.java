/*
 * Shares FastClickUtil's single timestamp, so taps routed through either class count against the
 * same window.
 */
package com.garteren.ysy.utils;

/**
 * The invite screens' name for FastClickUtil: true for a tap that follows the previous one too
 * quickly, which the caller then ignores.
 */
public class ButtonUtil {
    public static boolean isFastDoubleClick() {
        return FastClickUtil.isFastClick();
    }
}
