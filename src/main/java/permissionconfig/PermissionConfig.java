package permissionconfig;

import interceptors.PermissionInterceptor;

/** Settings shared by every permission request. */
public final class PermissionConfig {

    /** Starts the requests; made on first use. */
    public static PermissionInterceptor interceptor;

    /** Checks each request against the manifest and throws on misuse; null = follow the app's debuggable flag. */
    public static Boolean debugMode;

    private PermissionConfig() {
    }
}
