/*
 * Registers the device with the push service and only logs the outcome; the device token is
 * neither stored nor sent anywhere by this code.
 */
package com.garteren.ysy.app;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Registers the device for push messages (Umeng push, keys in PushConstants).
 */
public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void init(Context context) {
        // Registration is asynchronous and the callbacks fire later; a failure is logged once with
        // its code and text, and nothing retries it.
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "push registration failed: " + errCode + " " + errDesc);
            }
        });
    }
}
