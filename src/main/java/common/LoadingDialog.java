package common;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class LoadingDialog {

    // the loading dialog show(context) put up last; callers dismiss it when their answer comes
    public static AlertDialog dialog;

    private LoadingDialog() {
    }

    public static AlertDialog show(Context context) {
        return dialog = util.Utils.show(context);
    }

    // shows nothing: rounds the view's corners (util.Utils.setRoundCorners)
    public static void show(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        util.Utils.setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }
}
