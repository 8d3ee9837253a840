/*
 * Reports a window click with its position and a message type string.
 */
package com.garteren.ysy.callback;

public interface WindowCallback {
    void windowClick(int posit, String msgType);
}
