/*
 * Reports a new tab selection with the previous position, or a repeated tap on one tab.
 */
package com.garteren.ysy.listener;

public interface OnTabItemSelectedListener {
    void onSelected(int position, int prePosition);

    void onRepeat(int position);
}
