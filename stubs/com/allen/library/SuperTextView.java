// Stand-in for the SuperTextView library's SuperTextView: a row with a left, a centre and a right text,
// taken from the layout's sLeftTextString, sCenterTextString and sRightTextString and changed through
// the setters.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final TextView left;
    private final TextView center;
    private final TextView right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        center = new TextView(context);
        right = new TextView(context);
        right.setGravity(Gravity.END);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        left.setText(text(context, attrs, "sLeftTextString"));
        center.setText(text(context, attrs, "sCenterTextString"));
        // Only these three texts are read from the layout; the library's other attributes, such as
        // its icons, extra texts and divider lines, are ignored here.
        right.setText(text(context, attrs, "sRightTextString"));
    }

    private static String text(Context context, AttributeSet attrs, String name) {
        if (attrs == null) return "";
        int id = attrs.getAttributeResourceValue(APP, name, 0);
        String value = id != 0 ? context.getString(id) : attrs.getAttributeValue(APP, name);
        return value == null ? "" : value;
    }

    public SuperTextView setRightString(CharSequence text) {
        right.setText(text);
        return this;
    }

    public String getRightString() {
        return right.getText().toString();
    }

    public SuperTextView setCenterString(CharSequence text) {
        center.setText(text);
        return this;
    }

    public String getCenterString() {
        return center.getText().toString();
    }
}
