// Stand-in for RongCloud IMKit's RongConfigurationManager: the context an activity runs in, with the
// language chosen through the IM. No language is chosen through it here, so the context keeps its
// own configuration.
package io.rong.imkit;

import android.content.Context;

public class RongConfigurationManager {
    private static final RongConfigurationManager INSTANCE = new RongConfigurationManager();

    public static RongConfigurationManager getInstance() {
        return INSTANCE;
    }

    public Context getConfigurationContext(Context newBase) {
        return newBase;
    }
}
