// Stand-in for RongCloud IMKit's RongContext: the application context IMKit runs in (here the one
// of the first conversation screen or list made).
package io.rong.imkit;

import android.content.Context;
import android.content.res.Resources;

public class RongContext {
    private static RongContext instance;
    private final Context context;

    private RongContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new RongContext(context);
    }

    public static synchronized RongContext getInstance() {
        return instance;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
