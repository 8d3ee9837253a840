// Stand-in for the SuperTextView library's SuperButton: a Button that layouts place and the code
// finds, clicks and shows or hides.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
