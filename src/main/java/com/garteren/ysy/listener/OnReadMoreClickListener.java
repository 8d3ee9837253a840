/*
 * Notifies when collapsible text is expanded or folded back.
 */
package com.garteren.ysy.listener;

public interface OnReadMoreClickListener {
    void onExpand();
    void onFold();
}
