/*
 * Reports a click on a text banner item with its text and position.
 */
package com.garteren.ysy.listener;

public interface ITextBannerItemClickListener {
    void onItemClick(String item, int position);
}
