package utils;

import android.content.Context;
import android.view.View;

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
        return com.app.appdetail.AtlasCallback.decryptString(data);
    }
}
