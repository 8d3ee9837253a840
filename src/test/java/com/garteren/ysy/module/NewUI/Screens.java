/*
 * Searches a view tree depth first for a shown TextView whose text is exactly the given one, so
 * tests can tell what a list or dialog displays.
 */
package com.garteren.ysy.module.NewUI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows. */
final class Screens {
    private Screens() {
    }

    /** Whether a shown view under root has exactly this text. */
    static boolean shows(View root, String text) {
        // isShown is false when this view or any ancestor is hidden or detached, so a hidden
        // subtree is never searched.
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search stops at the first match.
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
