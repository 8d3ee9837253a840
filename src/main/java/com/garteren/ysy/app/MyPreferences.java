/*
 * Stores the single "privacy accepted" flag in the private "my_preferences" file. getInstance
 * builds a new wrapper on each call, but every wrapper opens the same file through the application
 * context, so a value set through one is seen by all.
 */
package com.garteren.ysy.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user agreed to the privacy policy; the libraries that collect data start only after.
 */
public class MyPreferences {
    private static final String KEY_AGREE_PRIVACY = "agree_privacy_agreement";
    private final SharedPreferences preferences;

    private MyPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        return new MyPreferences(context);
    }

    public boolean hasAgreePrivacyAgreement() {
        // The default is false, so a fresh install, or cleared data, counts as not agreed.
        return preferences.getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }
}
