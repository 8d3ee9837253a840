/*
 * Contract for indexed tab items: their titles, the selected index, per-item message flags and
 * counts, and listeners told of selection changes.
 */
package com.garteren.ysy.controller;

import com.garteren.ysy.listener.OnTabItemSelectedListener;

public interface ItemController {
    int getItemCount();

    String getItemTitle(int index);

    int getSelected();

    void setSelect(int index);

    void setHasMessage(int index, boolean hasMessage);

    void setMessageNumber(int index, int number);

    void addTabItemSelectedListener(OnTabItemSelectedListener listener);
}
