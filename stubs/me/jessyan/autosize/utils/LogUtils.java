// Stand-in for AndroidAutoSize's LogUtils (me.jessyan:autosize 1.1.x): writes to Android's log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
