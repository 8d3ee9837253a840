/*
 * Shows centred text whose words and colour switch among three fixed pairs; each load method sets
 * both, so the last call wins.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The state of a payment in progress: loading, then success or failure, each shown in its own
 * words and colour.
 */
public class CustomStatusView extends AppCompatTextView {
    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadLoading() {
        // Colours are ARGB ints with alpha 0xFF, so they are fully opaque.
        show("支付中…", 0xFF888888);
    }

    public void loadSuccess() {
        show("支付成功", 0xFF2E9E4F);
    }

    public void loadFailure() {
        show("支付失败", 0xFFD0342C);
    }

    private void show(String text, int color) {
        setText(text);
        setTextColor(color);
    }
}
