/*
 * Reports the close and open button clicks of a red packet dialog.
 */
package com.garteren.ysy.listener;

public interface OnRedPacketDialogClickListener {
    void onCloseClick();
    void onOpenClick();
}
