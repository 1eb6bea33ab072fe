/*
 * Reports whether the app holds fine location permission, choosing a branch by API level and
 * logging when the permission is missing on older versions.
 */
package com.garrilia.telematics.Utility;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class LocationPermissionHelper {

    public static boolean hasLocationPermission(Context context) {

        // From API 29 the result is whether ACCESS_FINE_LOCATION is granted, and nothing is logged
        // on this path.
        if (Build.VERSION.SDK_INT >= 29) {
            int fineLocationPermission = ContextCompat.checkSelfPermission(context,
                    ACCESS_FINE_LOCATION);
            ContextCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION);
            return fineLocationPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int fineLocationPermission = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
            if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                AppUtility.logDebug(true, context, "Location permission for marshmallow not granted");
            }
        }
        // Reached only on the pre-29 path after fine location was found not granted.
        return false;
    }
}
