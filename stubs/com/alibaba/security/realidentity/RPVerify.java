// Stand-in for Alibaba's real-person verification SDK (RPVerify): the face check needs the vendor's
// service and a camera, neither of which is here, so every verification ends not verified.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    /** Answers AUDIT_NOT (not verified) on the main thread, as the SDK answers after its screens close. */
    public static void startByNative(Context context, final String token, final RPEventListener listener) {
        // Context and token go unused here; the SDK starts its face check with the token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "verification service not available");
            }
        });
    }
}
