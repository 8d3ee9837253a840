// Part of the dialoglib stand-in: the row of a left and a right button that MDAlertDialog and
// NormalAlertDialog end with; a tap calls the left-and-right listener, or closes the dialog when
// there is none.
package com.rayhahah.dialoglib;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class ButtonRow {
    private ButtonRow() {
    }

    /** Adds the row, its buttons sharing the width, to the dialog's root; returns the right button. */
    static <D extends Dialog> Button add(LinearLayout root, final D dialog, String leftText, String rightText,
                                         final DialogInterface.OnLeftAndRightClickListener<D> listener) {
        LinearLayout buttons = new LinearLayout(root.getContext());
        final Button left = new Button(root.getContext());
        left.setText(leftText);
        Button right = new Button(root.getContext());
        right.setText(rightText);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else if (v == left) {
                    listener.clickLeftButton(dialog, v);
                } else {
                    listener.clickRightButton(dialog, v);
                }
            }
        };
        left.setOnClickListener(click);
        right.setOnClickListener(click);
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return right;
    }
}
