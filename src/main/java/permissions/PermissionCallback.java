package permissions;

import java.util.ArrayList;

/** The answer to a permission request (on the main thread). */
public abstract class PermissionCallback {

    /** @param allGranted true when every permission asked for is granted */
    public abstract void onGranted(boolean allGranted);

    /**
     * @param permissions the permissions still denied
     * @param never true when at least one of them is denied for good (only the settings page can grant it)
     */
    public void onDenied(ArrayList permissions, boolean never) {
    }
}
