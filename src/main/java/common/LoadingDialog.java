package common;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A loading dialog kept in {@link #dialog}; {@code show(context, view, ...)} rounds a view's corners. */
public final class LoadingDialog {

    /** The loading dialog {@link #show(Context)} put up last; callers dismiss it when their answer comes. */
    public static AlertDialog dialog;

    private LoadingDialog() {
    }

    public static AlertDialog show(Context context) {
        return dialog = util.Utils.show(context);
    }

    /** See {@link util.Utils#setRoundCorners}. */
    public static void show(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }
}
