// Stand-in for YCStatusBarLib's StatusBarUtils: switches the status bar to dark icons for a light
// background.
package cn.ycbjie.ycstatusbarlib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    /** What StatusBarLightMode answers when it set dark icons (Android 6.0 and later). */
    private static final int TYPE_ANDROID_M = 3;

    /** Sets dark status bar icons; answers 3 when done, 0 when the system can't (before Android 6.0). */
    public static int StatusBarLightMode(Activity activity) {
        // The library first tries two vendor ways, answering 1 or 2; this stub never does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return TYPE_ANDROID_M;
    }
}
