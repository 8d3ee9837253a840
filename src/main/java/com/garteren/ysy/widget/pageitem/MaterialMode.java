/*
 * Bit flags, distinct powers of two, so modes combine with bitwise OR.
 */
package com.garteren.ysy.widget.pageitem;

public final class MaterialMode {
    /**
     * 隐藏文字
     */
    public static final int HIDE_TEXT = 1;
    /**
     * 变化背景色
     */
    public static final int CHANGE_BACKGROUND_COLOR = 1 << 1;
}
