package utils;

import android.content.Context;
import android.view.View;

/** See {@link util.Utils}. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return util.Utils.dp(context, dp);
    }

    public static void setRoundCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static String decodeText(String data) {
        try {
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[(data.length() / 2)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = 41;
            bytes[0] = (byte) (bytes[0] ^ 90);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
