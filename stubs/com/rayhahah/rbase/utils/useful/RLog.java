// Stand-in for the rbase library's RLog: its error lines go to Android's log.
package com.rayhahah.rbase.utils.useful;

import android.util.Log;

public class RLog {
    public static void e(Object message) {
        Log.e("RLog", String.valueOf(message));
    }
}
