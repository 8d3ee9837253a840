// Stand-in for AndroidAutoSize's LogUtils (1.1.x): writes the message to Android's log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
