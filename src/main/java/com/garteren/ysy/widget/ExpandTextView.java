package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first lines (setMinVisibleLines) and opens to the whole text when tapped,
 * closing again on the next tap.
 */
public class ExpandTextView extends AppCompatTextView {
    private int minVisibleLines = 3;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(minVisibleLines);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : minVisibleLines);
            }
        });
    }

    public void setMinVisibleLines(int lines) {
        minVisibleLines = lines;
        if (!expanded) setMaxLines(lines);
    }

    public void setContent(String content) {
        expanded = false;
        setMaxLines(minVisibleLines);
        setText(content);
    }
}
