/*
 * Sets a badge's text and visibility from one count; every change goes through setMessageNumber,
 * which the constructor also calls with 0 so a new badge starts hidden.
 */
package com.garteren.ysy.widget.pageitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red badge with a count (unread messages, pending applications): hidden at 0, "99+" above 99.
 */
public class RoundMessageView extends TextView {

    public RoundMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFFF3B30);
        setMessageNumber(0);
    }

    public void setMessageNumber(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
        // Zero and negative counts both hide the badge with INVISIBLE, which keeps its space in
        // the layout.
        setVisibility(number > 0 ? VISIBLE : INVISIBLE);
    }
}
