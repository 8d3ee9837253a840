package com.garteren.ysy.utils;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars in the given text and background colours.
 */
public class SnackbarUtil {
    public static Snackbar LongSnackbar(View view, String message, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View layout = snackbar.getView();
        layout.setBackgroundColor(backgroundColor);
        ((TextView) layout.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(messageColor);
        return snackbar;
    }
}
