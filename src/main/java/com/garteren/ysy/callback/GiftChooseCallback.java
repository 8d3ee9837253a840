/*
 * Signals, with no arguments, that a gift choice has happened.
 */
package com.garteren.ysy.callback;

public interface GiftChooseCallback {
    void giftChoose();
}
