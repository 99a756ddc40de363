package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class UiUtils {

    private UiUtils() {
    }

    public static void setCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void transform(ViewGroup root, View from, View to) {
        morph.ViewMorpher.morph(root, from, to);
    }
}
