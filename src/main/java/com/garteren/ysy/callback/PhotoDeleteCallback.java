/*
 * Reports a delete click on the photo at the given position.
 */
package com.garteren.ysy.callback;

public interface PhotoDeleteCallback {
    void deleteClick(int position);
}
