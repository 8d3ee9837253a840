/*
 * Receives a dialog's confirmed choice, already formatted as one string.
 */
package com.garteren.ysy.widget;

/**
 * The choice a selection dialog confirms.
 */
public interface OnSureLisener {
    void onSure(String message);
}
