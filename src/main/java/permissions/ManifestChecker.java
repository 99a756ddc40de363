/*
 * Throws when a permission is missing from the parsed manifest entries or capped too low by
 * maxSdkVersion, and returns quietly otherwise.
 */
package permissions;

import java.util.List;

// Debug check: a requested permission must be in the manifest, with no maxSdkVersion below the one given
public final class ManifestChecker {

    private ManifestChecker() {
    }

    public static void checkPermission(List<ManifestInfo.PermissionEntry> registered, String permission, int lowestMaxSdkVersion) {
        ManifestInfo.PermissionEntry entry = null;
        for (ManifestInfo.PermissionEntry e : registered) {
            // Matching ignores case, the first match wins, and entries with a null name never
            // match.
            if (PermissionUtils.equalsPermission(e.name, permission)) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            throw new IllegalStateException("Please register permissions in the AndroidManifest.xml file <uses-permission android:name=\""
                    + permission + "\" />");
        }
        // An absent maxSdkVersion is Integer.MAX_VALUE, so an uncapped entry always passes; with
        // lowest 30 and a cap of 29, this throws and asks for at least 30.
        if (entry.maxSdkVersion < lowestMaxSdkVersion) {
            // Passing Integer.MAX_VALUE as lowest allows no cap at all, so the message asks for
            // the attribute to be deleted instead.
            throw new IllegalArgumentException("The AndroidManifest.xml file <uses-permission android:name=\"" + permission
                    + "\" android:maxSdkVersion=\"" + entry.maxSdkVersion + "\" /> does not meet the requirements, "
                    + (lowestMaxSdkVersion != Integer.MAX_VALUE ? "the minimum requirement for maxSdkVersion is "
                    + lowestMaxSdkVersion : "please delete the android:maxSdkVersion=\"" + entry.maxSdkVersion + "\" attribute"));
        }
    }
}
