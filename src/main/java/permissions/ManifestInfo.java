/*
 * Mutable record of the manifest's tags, filled in one pass by parseManifest: single tags go into
 * the two nullable fields, and repeated tags are appended to the lists in document order.
 */
package permissions;

import java.util.ArrayList;

// What the app's AndroidManifest.xml declares, as read by PermissionUtils.parseManifest
public final class ManifestInfo {

    /**
     * Stays null when the manifest has no uses-sdk tag, and applicationInfo likewise stays null
     * without an application tag.
     */
    public UsesSdkEntry usesSdkInfo;
    public AppEntry applicationInfo;
    public final ArrayList<PermissionEntry> permissionInfoList = new ArrayList<>();
    public final ArrayList<ActivityEntry> activityInfoList = new ArrayList<>();
    public final ArrayList<ServiceEntry> serviceInfoList = new ArrayList<>();

    public static final class UsesSdkEntry {
        public int minSdkVersion;
    }

    public static final class PermissionEntry {
        public String name;
        /**
         * MAX_VALUE means no cap, which is the same default parseManifest uses when the attribute
         * is absent.
         */
        public int maxSdkVersion = Integer.MAX_VALUE;
        // 0x10000 = neverForLocation
        public int usesPermissionFlags;
    }

    public static final class AppEntry {
        public String name;
        public boolean requestLegacyExternalStorage;
    }

    public static final class ActivityEntry {
        public String name;
        public boolean supportsPictureInPicture;
    }

    public static final class ServiceEntry {
        public String name;
        public String permission;
    }
}
