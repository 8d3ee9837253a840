// Stand-in for utilcode 1.x's Utils: holds the application context the other utilcode classes use.
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {
    static Context sContext;

    /** Called once from the Application. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context context() {
        if (sContext == null) {
            throw new IllegalStateException("Utils.init(Context) has not been called");
        }
        return sContext;
    }
}
