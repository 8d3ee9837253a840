// Stand-in for Dongtu's DTStoreKeyboard. Plain stand-in: the emoticon keyboard of the vendor's
// store; here an empty panel that shows and hides.
package com.dongtu.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DTStoreKeyboard extends FrameLayout {
    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }
}
