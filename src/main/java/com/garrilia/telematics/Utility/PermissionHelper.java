/*
 * Decides which outcome a runtime permission request should report and passes it to a
 * PermissionResultListener, calling exactly one of its four methods per call. It does not show the
 * system dialog itself. Instead it combines the current grant, the rationale flag and a stored
 * first-request flag to tell a first denial from a permanent one.
 */
package com.garrilia.telematics.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * Always returns true, so isPermissionNotGranted is a plain grant check.
     */
    public static boolean isPermissionCheckEnabled() {
        return true;
    }
    private static boolean isPermissionNotGranted(Context context, String permission) {
        if (!PermissionHelper.isPermissionCheckEnabled()) return false;
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, PermissionResultListener listener) {
        if (PermissionHelper.isPermissionNotGranted(activity, permission)) {
            // Android returns false here both before the first request and after the user chose
            // not to be asked again, which is why the stored flag below separates those two cases.
            boolean shouldShowResult = activity.shouldShowRequestPermissionRationale(permission);
            if (shouldShowResult) {
                listener.onRationaleNeeded();
            } else {
                // The flag is true until the first request for the permission.
                boolean isFirstRequest = AppUtility.getBooleanFlagDefaultTrue(activity, permission);
                if (isFirstRequest) {
                    AppUtility.persistStringFlag(activity, permission, false);
                    listener.onPermissionDenied();
                } else {
                    listener.onPermanentlyDenied();
                }
            }
        } else {
            listener.onPermissionGranted();
        }

    }

    public interface PermissionResultListener {
        void onRationaleNeeded();

        void onPermissionGranted();

        void onPermanentlyDenied();

        void onPermissionDenied();
    }

}
