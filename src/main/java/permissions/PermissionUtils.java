/*
 * Shared helpers for the permission code: case-insensitive name matching, a main-thread Handler,
 * the settings page to send the user to, and a reader that turns the app's compiled manifest into
 * a ManifestInfo. parseManifest walks the XML once, up to END_DOCUMENT, filling the record from
 * each start tag it knows and skipping every other event.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    /**
     * Bound to the main looper, so work posted here runs on the UI thread; it is created when the
     * class first loads.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Namespace for android: attributes; passing null instead reads attributes that have no
     * namespace, as is done for package.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private PermissionUtils() {
    }

    public static ArrayList<String> asArrayList(String[] array) {
        // A null array gives an empty list, and the result is a new ArrayList that can grow,
        // unlike Arrays.asList on its own.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static boolean equalsPermission(String a, String b) {
        // A null first argument is never equal, and a null second argument makes equalsIgnoreCase
        // return false.
        return a != null && a.equalsIgnoreCase(b);
    }

    public static boolean containsPermission(List<String> permissions, String permission) {
        // A null list contains nothing.
        if (permissions != null) {
            for (String p : permissions) {
                if (equalsPermission(p, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    // the settings page where the user can grant these permissions by hand
    public static Intent getSettingsIntent(Activity activity, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        // The checks run in this order, so a list holding both all-files access and notifications
        // gets the all-files page on Android 11 and up.
        if (AndroidVersion.isAndroid11()
                && containsPermission(permissions, PermissionConstants.MANAGE_EXTERNAL_STORAGE)) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
        }
        if (AndroidVersion.isAndroid8()
                && containsPermission(permissions, PermissionConstants.NOTIFICATION_SERVICE)) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        }
        // Fallback for every other case: the app's details page, where runtime permissions can be
        // switched by hand.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
    }

    // reads the app's own manifest for the permission checks; null when it cannot be read
    public static ManifestInfo parseManifest(Context context) {
        ManifestInfo info = new ManifestInfo();
        // try-with-resources closes the parser on every return, including the early null.
        try (XmlResourceParser parser = context.getAssets().openXmlResourceParser("AndroidManifest.xml")) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "manifest":
                        // A manifest whose package differs from this app's is rejected as a whole.
                        if (!context.getPackageName().equals(parser.getAttributeValue(null, "package"))) {
                            return null;
                        }
                        break;
                    case "uses-sdk":
                        info.usesSdkInfo = new ManifestInfo.UsesSdkEntry();
                        // Gives 0 when the attribute is absent.
                        info.usesSdkInfo.minSdkVersion = parser.getAttributeIntValue(ANDROID_NS, "minSdkVersion", 0);
                        break;
                    case "uses-permission":
                    // uses-permission-sdk-23 entries are stored the same way as plain
                    // uses-permission ones.
                    case "uses-permission-sdk-23":
                        ManifestInfo.PermissionEntry permission = new ManifestInfo.PermissionEntry();
                        permission.name = parser.getAttributeValue(ANDROID_NS, "name");
                        // An absent maxSdkVersion becomes MAX_VALUE, so ManifestChecker treats the
                        // entry as uncapped.
                        permission.maxSdkVersion = parser.getAttributeIntValue(ANDROID_NS, "maxSdkVersion", Integer.MAX_VALUE);
                        permission.usesPermissionFlags = parser.getAttributeIntValue(ANDROID_NS, "usesPermissionFlags", 0);
                        info.permissionInfoList.add(permission);
                        break;
                    case "application":
                        info.applicationInfo = new ManifestInfo.AppEntry();
                        info.applicationInfo.name = parser.getAttributeValue(ANDROID_NS, "name");
                        info.applicationInfo.requestLegacyExternalStorage =
                                parser.getAttributeBooleanValue(ANDROID_NS, "requestLegacyExternalStorage", false);
                        break;
                    case "activity":
                    case "activity-alias":
                        ManifestInfo.ActivityEntry activity = new ManifestInfo.ActivityEntry();
                        activity.name = parser.getAttributeValue(ANDROID_NS, "name");
                        activity.supportsPictureInPicture =
                                parser.getAttributeBooleanValue(ANDROID_NS, "supportsPictureInPicture", false);
                        info.activityInfoList.add(activity);
                        break;
                    case "service":
                        ManifestInfo.ServiceEntry service = new ManifestInfo.ServiceEntry();
                        service.name = parser.getAttributeValue(ANDROID_NS, "name");
                        service.permission = parser.getAttributeValue(ANDROID_NS, "permission");
                        info.serviceInfoList.add(service);
                        break;
                    default:
                        break;
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
