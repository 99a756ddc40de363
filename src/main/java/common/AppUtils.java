package common;

import android.content.Context;
import android.view.View;

public final class AppUtils {

    private AppUtils() {
    }

    public static void applyCardStyle(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }

    // returns the text between left and the next right after it (util.Utils.cut); it replaces nothing
    public static String replaceText(String text, String left, String right) {
        return util.Utils.cut(text, left, right);
    }
}
