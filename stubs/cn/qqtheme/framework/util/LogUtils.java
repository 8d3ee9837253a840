// Stand-in for AndroidPicker's LogUtils: its error lines go to android.util.Log.
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
