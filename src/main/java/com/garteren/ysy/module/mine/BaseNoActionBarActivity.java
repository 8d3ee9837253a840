/*
 * A plain Activity base class that swaps the context it is given for one supplied by the Rong IM
 * kit's configuration manager.
 */
package com.garteren.ysy.module.mine;

import android.app.Activity;
import android.content.Context;

import io.rong.imkit.RongConfigurationManager;

public class BaseNoActionBarActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The swap must happen before super attaches the context, because a base context can be
        // attached only once.
        super.attachBaseContext(RongConfigurationManager.getInstance().getConfigurationContext(newBase));
    }
}
