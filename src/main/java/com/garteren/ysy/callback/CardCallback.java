/*
 * Lets a listener react to a card click, receiving the clicked view itself.
 */
package com.garteren.ysy.callback;

import android.view.View;

public interface CardCallback {
    void cardClick(View view);
}
