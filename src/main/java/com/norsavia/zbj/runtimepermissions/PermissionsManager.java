/*
 * Keeps one shared manager that asks the user for the dangerous permissions the app declares but
 * does not yet hold, and reports the outcome to a single pending callback. The request method
 * stores the callback only when a system prompt is shown. The activity must pass its permission
 * results to notifyPermissionsChange, which consumes that callback once. When nothing is missing,
 * onGranted runs at once and no prompt appears.
 */
package com.norsavia.zbj.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：申请清单里尚未授予的危险权限，并在 onRequestPermissionsResult 时把结果报给 PermissionsResultAction
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    /**
     * Callback waiting for the next permission result; it is null when no prompt is pending.
     */
    private PermissionsResultAction action;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> needed = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest entries; the array is
            // null when none are declared.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        needed.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This branch is also reached when the package lookup failed, since needed then stays
        // empty and the callback is told everything is granted.
        if (needed.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        this.action = action;
        // The request code is fixed at 1; the result arrives through the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), 1);
    }

    private boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo pi = pm.getPermissionInfo(permission, 0);
            // The base mask drops the flag bits, so a dangerous permission with extra flags still
            // matches. A permission the system does not know counts as not dangerous and is never
            // requested.
            return (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (action == null) {
            return;
        }
        PermissionsResultAction current = action;
        // Clearing the field before the callbacks run means a second result, or a callback that
        // starts a new request, cannot reuse this one.
        action = null;
        boolean allGranted = true;
        // Loops to the length of the shorter array. onDenied fires once per denied permission:
        // results of granted, denied, denied call it twice and skip onGranted. An empty results
        // array calls onGranted.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                current.onDenied(permissions[i]);
            }
        }
        if (allGranted) {
            current.onGranted();
        }
    }
}
