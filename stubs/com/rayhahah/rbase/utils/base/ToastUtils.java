// Stand-in for the rbase library's ToastUtils: short android.widget.Toast messages shown with the
// context given to init(), on the main thread whichever thread calls, at the gravity last set.
package com.rayhahah.rbase.utils.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;
    private static Handler sMainHandler;
    private static boolean sGravitySet;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    /** Called once from the Application. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    /** Places the toasts shown from now on. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravitySet = true;
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(context().getResources().getText(resId));
    }

    /** Shows String.format(format, args). */
    public static void showShort(String format, Object... args) {
        show(String.format(format, args));
    }

    public static void showShortSafe(CharSequence text) {
        show(text);
    }

    private static Context context() {
        if (sContext == null) {
            throw new IllegalStateException("ToastUtils.init(Context) has not been called");
        }
        return sContext;
    }

    private static void show(final CharSequence text) {
        final Context context = context();
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                if (sGravitySet) {
                    toast.setGravity(sGravity, sXOffset, sYOffset);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            sMainHandler.post(showIt);
        }
    }
}
