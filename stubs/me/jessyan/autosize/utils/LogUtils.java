// Stand-in for AndroidAutoSize's LogUtils (1.1.x): writes an error line to Android's log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        // This stub logs every call, while AndroidAutoSize's LogUtils writes only when its log
        // switch is on.
        Log.e("AndroidAutoSize", msg);
    }
}
