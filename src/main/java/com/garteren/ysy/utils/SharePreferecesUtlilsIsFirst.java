/*
 * Stores and reads single typed values in one private SharedPreferences file, picking the matching
 * put or get call from the runtime class name of the value or of the default.
 */
package com.garteren.ysy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferecesUtlilsIsFirst {
    /**
     * Both methods open this same file, so a key written by setParam is read back by getParam
     * under the same key.
     */
    private static final String FILE_NAME = ".i";

    public static void setParam(Context context, String key, Object object) {
        // Dispatch is by simple class name, so only String, Integer, Boolean, Float and Long are
        // written. Any other type adds nothing, though commit still runs. A null object throws
        // NullPointerException on getClass.
        String simpleName = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(simpleName)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     *  取值
     *  @param key
     *  @param defaultObject
     */
    public static Object getParam(Context context,String key, Object defaultObject) {
        // The default's type picks the getter. For example, a Boolean false default reads the key
        // with getBoolean and returns false when the key is absent. A default of any other type
        // returns null without touching the file.
        String simpleName = defaultObject.getClass().getSimpleName();
        Context ac = context;
        SharedPreferences sp = ac.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(simpleName)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(simpleName)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(simpleName)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(simpleName)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(simpleName)) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }
}
