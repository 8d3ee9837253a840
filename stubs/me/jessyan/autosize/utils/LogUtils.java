// Stand-in for AndroidAutoSize's LogUtils: its error lines go to android.util.Log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String message) {
        Log.e("AndroidAutoSize", message);
    }
}
