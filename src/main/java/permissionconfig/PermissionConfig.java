/*
 * Static, mutable settings for permission requests, shared across the whole app; both fields start
 * as null.
 */
package permissionconfig;

import interceptors.PermissionInterceptor;

public final class PermissionConfig {

    // starts the requests; made on first use
    public static PermissionInterceptor interceptor;

    // true: check each request against the manifest and throw on misuse; null = follow the app's debuggable flag
    public static Boolean debugMode;

    private PermissionConfig() {
    }
}
