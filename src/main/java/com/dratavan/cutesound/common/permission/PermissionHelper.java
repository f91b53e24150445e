/*
 * Wraps the runtime-permission API. hasPermissions checks, and requestPermissions asks, first
 * showing a rationale dialog when the system wants one. onRequestPermissionsResult, fed the
 * activity's result arrays, splits them into granted and denied lists for a PermissionCallback.
 * showDeniedDialog points the user at the app's settings page once permissions are refused.
 */
package com.dratavan.cutesound.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: whether they are held, asking for them, and sorting the answer into the
 * granted and denied ones for a PermissionCallback.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        /** Every permission of the request was granted. */
        void onPermissionsAllGranted();

        /**
         * Called with those permissions of requestCode that were granted, never with an empty
         * list.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True only if every permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the system says a rationale is due, the rationale is shown
     * first and the request follows its OK.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        // OR over all permissions: one permission that needs a rationale is enough to show it.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (showRationale) {
            // The dialog cannot be cancelled, so the back key cannot skip it, and the request is
            // made only from its OK button.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A permission with no matching result counts as denied. For example, permissions [a, b]
        // with results [GRANTED] give granted [a] and denied [b].
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Order of calls: granted, then denied, then all-granted; empty lists are skipped, so an
        // empty result calls nothing.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
        // Needs at least one granted permission, so an empty result never reports all granted.
        if (!granted.isEmpty() && denied.isEmpty()) {
            callback.onPermissionsAllGranted();
        }
    }

    /** Tells the user the permissions were denied; the positive button opens the app's settings. */
    public static void showDeniedDialog(final Activity activity, String message, int positiveText, int negativeText,
                                        DialogInterface.OnClickListener negativeListener, List<String> perms) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // Opens this app's details page in the system settings, where the user can
                    // grant the permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
