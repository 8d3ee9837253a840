/*
 * Reports changed question text together with the position it belongs to.
 */
package com.garteren.ysy.callback;

public interface ContenCallBack {
    void change(int position, String quesContent);
}
