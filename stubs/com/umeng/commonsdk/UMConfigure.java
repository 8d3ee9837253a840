// Stand-in for Umeng's UMConfigure. Plain stand-in: there is no analytics service to start, so it
// only records that init ran (getInitStatus() and isInit).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** True once init has run. */
    public static volatile boolean isInit;

    /** Before the user's consent: nothing is collected or started, so there is nothing to do. */
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Only sets the flag; key, channel and secret are ignored, where Umeng's init starts its
        // SDK with them.
        isInit = true;
    }

    public static boolean getInitStatus() {
        return isInit;
    }
}
