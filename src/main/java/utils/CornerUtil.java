package utils;

import android.content.Context;
import android.view.View;

public final class CornerUtil {

    private CornerUtil() {
    }

    public static void apply(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }
}
