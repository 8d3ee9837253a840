// Stand-in for the dialoglib library's DialogInterface: the button and item callbacks of its dialogs.
package com.rayhahah.dialoglib;

import android.view.View;

public interface DialogInterface {

    interface OnSingleClickListener<T> {
        void clickSingleButton(T dialog, View view);
    }

    interface OnLeftAndRightClickListener<T> {
        void clickLeftButton(T dialog, View view);

        void clickRightButton(T dialog, View view);
    }

    interface OnItemClickListener<T> {
        void onItemClick(T dialog, View button, int position);
    }
}
