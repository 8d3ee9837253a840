/*
 * Builds snackbars in custom colours and returns them without showing them, so the caller still
 * has to call show().
 */
package com.garteren.ysy.utils;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars in the given text and background colours.
 */
public class SnackbarUtil {
    public static Snackbar LongSnackbar(View view, String message, int messageColor, int backgroundColor) {
        return colored(Snackbar.make(view, message, Snackbar.LENGTH_LONG), messageColor, backgroundColor);
    }

    public static Snackbar ShortSnackbar(View view, String message, int messageColor, int backgroundColor) {
        return colored(Snackbar.make(view, message, Snackbar.LENGTH_SHORT), messageColor, backgroundColor);
    }

    private static Snackbar colored(Snackbar snackbar, int messageColor, int backgroundColor) {
        View layout = snackbar.getView();
        // Colouring the snackbar's root view colours the whole bar.
        layout.setBackgroundColor(backgroundColor);
        ((TextView) layout.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(messageColor);
        return snackbar;
    }
}
