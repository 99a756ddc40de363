/*
 * Answers whether permissions are granted now and whether denied ones can still be asked for.
 * Special names get their own checks, and the rest go through ContextCompat.checkSelfPermission.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public final class PermissionState {

    private PermissionState() {
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        // A null or empty list counts as not granted.
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, String permission) {
        // Before Android 11, all-files access has no switch of its own, so it counts as granted
        // when both storage permissions are.
        if (PermissionUtils.equalsPermission(permission, PermissionConstants.MANAGE_EXTERNAL_STORAGE)) {
            if (AndroidVersion.isAndroid11()) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, PermissionConstants.READ_EXTERNAL_STORAGE)
                    && isGranted(context, PermissionConstants.WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionUtils.equalsPermission(permission, PermissionConstants.NOTIFICATION_SERVICE)) {
            // Granted here means the app's notifications are enabled; no runtime grant is
            // involved.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // permissions granted only on their own settings page
    public static boolean isSpecial(String permission) {
        // MANAGE_EXTERNAL_STORAGE is special only from Android 11 on, while NOTIFICATION_SERVICE
        // is special on every release.
        return (AndroidVersion.isAndroid11()
                && PermissionUtils.equalsPermission(permission, PermissionConstants.MANAGE_EXTERNAL_STORAGE))
                || PermissionUtils.equalsPermission(permission, PermissionConstants.NOTIFICATION_SERVICE);
    }

    // true when a denied permission can no longer be asked for (the system shows no dialog for it)
    public static boolean isDeniedForever(Activity activity, List<String> denied) {
        for (String permission : denied) {
            // shouldShowRequestPermissionRationale is also false before the first ask, so this is
            // only meaningful after a request has been answered.
            if (isSpecial(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
