// Stand-in for Umeng link's MobclickLink. A link the app was opened with is read from the Uri
// itself (its path and query parameters go to onLink). Install parameters need Umeng's service,
// which isn't here, so getInstallParams answers onError. Answers come on the main thread.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        final String path = uri.getPath() == null ? "" : uri.getPath();
        final HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLink(path, params);
            }
        });
    }

    public static void getInstallParams(Context context, final UMLinkListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("no install parameters: the link service is not available");
            }
        });
    }
}
