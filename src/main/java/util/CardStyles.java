package util;

import android.content.Context;
import android.view.View;

public final class CardStyles {

    private CardStyles() {
    }

    public static void setCardCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }
}
