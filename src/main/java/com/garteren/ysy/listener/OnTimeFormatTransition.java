/*
 * Turns an integer time value into display text.
 */
package com.garteren.ysy.listener;

public interface OnTimeFormatTransition {
    String onTimeFormatTransition(int time);
}
