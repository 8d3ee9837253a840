/*
 * An AppCompatEditText that adds only the two-argument constructor used when inflating from XML.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
