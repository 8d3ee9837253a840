// Stand-in for Umeng share's UMShareAPI. Plain stand-in: logging in through QQ, WeChat or Weibo
// needs that app on the device, and none is here, so isInstall answers false and getPlatformInfo
// reports an error; deleteOauth has no stored grant to remove and reports it done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    /** The action number passed to the listener of getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;
    /** The action number passed to the listener of deleteOauth. */
    private static final int ACTION_DELETE = 1;

    private static UMShareAPI sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Whether the platform's app is installed: never, here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Asks the platform's app for the user's profile; with no such app, the listener gets onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE,
                        new Throwable(platform + " app is not installed"));
            }
        });
    }

    /** Removes the stored grant of the platform; none is ever stored, so this completes at once. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }
}
