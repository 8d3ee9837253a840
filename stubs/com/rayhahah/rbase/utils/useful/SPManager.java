// Stand-in for the rbase library's SPManager: the app's key-value settings, kept in the
// SharedPreferences of the context given to init(). Java reaches the readers both statically and
// through get(); Kotlin reads statically and writes through get(), so putString is an instance
// method and the rest are static.
package com.rayhahah.rbase.utils.useful;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {
    private static final String PREFS_NAME = "rbase_sp";
    private static final SPManager INSTANCE = new SPManager();
    private static SharedPreferences sPrefs;

    private SPManager() {
    }

    /** Called once from the Application; every later call reads and writes these preferences. */
    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPManager get() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        if (sPrefs == null) {
            throw new IllegalStateException("SPManager.init(Context) has not been called");
        }
        return sPrefs;
    }

    /** The stored text, or "" when the key is not there. Numbers stored with other calls come back as text. */
    public static String getStringValue(String key) {
        Object value = prefs().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The stored text, or defaultValue when the key is not there. */
    public static String getStringValue(String key, String defaultValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The stored number, or 0 when the key is missing or its text is not a number. */
    public static int getIntValue(String key) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Removes every stored value. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
