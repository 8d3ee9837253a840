/*
 * Reports gift and heart clicks, each identified only by the item position.
 */
package com.garteren.ysy.callback;

public interface HomeCallBack {
    void giftClick(int posit);
    void heartClick(int posit);
}
