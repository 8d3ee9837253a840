/*
 * Holds small device and input helpers: the device id, the build flavour used as the channel,
 * location permission and provider checks, and a WeChat-id pattern check. Only getUniqueID needs
 * an instance, for the Context it holds.
 */
package com.garteren.ysy.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.garteren.ysy.BuildConfig;

import java.util.regex.Pattern;

public class AppUtils {
    /**
     * A letter followed by 5 to 19 more allowed characters, so "wx_123" passes while "abcde" (too
     * short) and "1abcdef" (starts with a digit) fail.
     */
    private static final Pattern WEIXIN = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * The device's id, sent as "unit_type".
     */
    public String getUniqueID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getChannelName(Context context) {
        // The context is ignored; the channel is fixed at build time by the product flavour.
        return BuildConfig.FLAVOR;
    }

    /**
     * @return true when the location permission is still to be granted
     */
    public static boolean requestLocationPermission(Activity activity) {
        return Permission.requestLocationPermission(activity);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A WeChat id: 6 to 20 letters, digits, "-" or "_", starting with a letter.
     */
    public static boolean isWeixin(String s) {
        return s != null && WEIXIN.matcher(s).matches();
    }
}
