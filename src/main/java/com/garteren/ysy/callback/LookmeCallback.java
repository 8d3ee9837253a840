/*
 * Asks for more entries at the given position through lookMeMore.
 */
package com.garteren.ysy.callback;

public interface LookmeCallback {
    void lookMeMore(int posit);
}
