package util;

import android.content.Context;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setCornerRadius(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }
}
