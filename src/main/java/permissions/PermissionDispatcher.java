/*
 * Turns a finished request into callback calls: dispatchResult sorts the permissions by their
 * current state, then calls onGranted and onDenied. A null callback receives nothing.
 */
package permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionDispatcher {

    private PermissionDispatcher() {
    }

    public static void dispatchGranted(List<String> permissions, boolean allGranted, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(allGranted);
        }
    }

    // checks each permission again and tells the callback which are granted and which denied
    public static void dispatchResult(Activity activity, List<String> permissions, PermissionCallback callback) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (PermissionState.isGranted(activity, permission) ? granted : denied).add(permission);
        }
        // When all are granted, there is one onGranted(true); a mix gives onGranted(false)
        // followed by onDenied, so camera granted and microphone denied calls both.
        if (denied.isEmpty()) {
            dispatchGranted(granted, true, callback);
            return;
        }
        if (!granted.isEmpty()) {
            dispatchGranted(granted, false, callback);
        }
        if (callback != null) {
            // never is true when any denied name is special or no longer shows the system dialog.
            callback.onDenied(denied, PermissionState.isDeniedForever(activity, denied));
        }
    }
}
