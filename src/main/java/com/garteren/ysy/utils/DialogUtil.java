/*
 * Keeps at most one loading dialog in a static field: showing a new one first closes the previous
 * one, and dismissDialog always clears the field.
 */
package com.garteren.ysy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garteren.ysy.R;

/**
 * One loading dialog at a time.
 */
public class DialogUtil {
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Context context, String msg, int color) {
        // The earlier dialog is force-closed so that only the new one is held.
        dismissDialog(true);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((ProgressBar) view.findViewById(R.id.progress)).getIndeterminateDrawable().setTint(color);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        // A null, blank or "null" message hides the text row and leaves only the spinner.
        tvMsg.setVisibility(Utils.isNullString(msg) ? View.GONE : View.VISIBLE);
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(view);
        // Back presses and outside taps cannot close it, so it stays until dismissDialog is
        // called.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * @param force also closes a dialog whose activity is finishing
     */
    public static void dismissDialog(boolean force) {
        // Without force, a dialog whose owner activity is finishing is not dismissed; the field is
        // cleared either way, so later calls no longer reach that dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && (force || loadingDialog.getOwnerActivity() == null
                || !loadingDialog.getOwnerActivity().isFinishing())) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
