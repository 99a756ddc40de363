package permissions;

import java.util.ArrayList;

// The answer to a permission request, given on the main thread
public abstract class PermissionCallback {

    // allGranted: every permission asked for is granted
    public abstract void onGranted(boolean allGranted);

    // never: at least one of the denied permissions can now only be granted on the settings page
    public void onDenied(ArrayList permissions, boolean never) {
    }
}
