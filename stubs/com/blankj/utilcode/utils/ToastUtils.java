// Stand-in for utilcode 1.x's ToastUtils: long android.widget.Toast messages, shown on the main
// thread whichever thread calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showLongToastSafe(final CharSequence text) {
        final Context context = Utils.context();
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }
}
