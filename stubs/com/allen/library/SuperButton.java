// Stand-in for the SuperTextView library's SuperButton: a Button that layouts place and the code
// finds, clicks and shows or hides; setShapeSolidColor then setUseShape fills it with a colour.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    private int solidColor;

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setUseShape() {
        setBackgroundColor(solidColor);
        return this;
    }
}
