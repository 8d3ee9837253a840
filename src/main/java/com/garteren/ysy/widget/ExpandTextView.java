/*
 * Each click toggles between a line cap with an end ellipsis and no cap; the expanded flag decides
 * which one applies.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines (setMinVisibleLines) and the whole of it after a tap; a second
 * tap folds it again.
 */
public class ExpandTextView extends TextView {
    private int minVisibleLines = 3;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(minVisibleLines);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE lines removes the cap entirely.
                setMaxLines(expanded ? Integer.MAX_VALUE : minVisibleLines);
            }
        });
    }

    public void setMinVisibleLines(int lines) {
        minVisibleLines = lines;
        // Keeps the current state: while the text is expanded, the new count is only stored and
        // takes effect at the next fold.
        setMaxLines(expanded ? Integer.MAX_VALUE : lines);
    }

    public void setContent(String content) {
        setText(content);
    }
}
