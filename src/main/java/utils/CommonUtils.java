/*
 * Passes text to AtlasCallback.decryptString and returns its result unchanged; Utils.decode routes
 * here.
 */
package utils;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static String decodeText(String data) {
        return com.app.appdetail.AtlasCallback.decryptString(data);
    }
}
