// Stand-in for Umeng push's PushAgent. Plain stand-in: registering for push needs the vendor's
// push service, which isn't here, so register always answers onFailure (on the main thread).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent sInstance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(final UPushRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onSuccess is never called here; Umeng's PushAgent passes it the device token.
                callback.onFailure("-1", "push service is not available");
            }
        });
    }
}
