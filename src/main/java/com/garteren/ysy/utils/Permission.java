/*
 * Checks the location permission and opens the app's system settings page, where a permission
 * denied earlier can be granted.
 */
package com.garteren.ysy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class Permission {

    /**
     * @return true when the location permission is still to be granted
     */
    public static boolean requestLocationPermission(Activity activity) {
        // Checks fine location only and requests nothing; true means the caller still has to ask
        // for it.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI picks this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
