/*
 * Shared UI helpers: dp-to-pixel conversion, per-corner rounding of a view, text cutting between
 * two markers, and one app-wide loading spinner. setRoundCorners builds its shape through corners,
 * which converts each size with dp. show replaces the spinner kept in loadingDialog, so code that
 * started a request can dismiss it when the answer arrives.
 */
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class Utils {

    // the loading dialog show() put up last; callers dismiss it when their answer comes
    public static AlertDialog loadingDialog;

    private Utils() {
    }

    // dp to px, rounded
    public static int dp(Context context, float dp) {
        // Rounds to the nearest pixel, for example 1.5 dp at density 1.5 is 2.25 px, which gives
        // 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    // sizes in dp; a card gets a new shape, any other view a shape background in its colour (surface colour if none)
    public static void setRoundCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // A card keeps its current shape builder, so shape settings other than the corners
        // survive.
        if (view instanceof MaterialCardView) {
            MaterialCardView card = (MaterialCardView) view;
            card.setShapeAppearanceModel(corners(card.getShapeAppearanceModel().toBuilder(), context,
                    topLeft, topRight, bottomRight, bottomLeft));
            return;
        }
        ShapeAppearanceModel model = corners(ShapeAppearanceModel.builder(), context, topLeft, topRight, bottomRight, bottomLeft);
        Drawable background = view.getBackground();
        // An existing shape background is reshaped in place and keeps its fill.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setShapeAppearanceModel(model);
            return;
        }
        // Any other background is replaced. Only a ColorDrawable's colour is carried over;
        // otherwise the theme's colorSurface is used, or white if the theme lacks it.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor()
                : MaterialColors.getColor(context, com.google.android.material.R.attr.colorSurface, Color.WHITE);
        MaterialShapeDrawable shape = new MaterialShapeDrawable(model);
        shape.setFillColor(ColorStateList.valueOf(color));
        ViewCompat.setBackground(view, shape);
    }

    private static ShapeAppearanceModel corners(ShapeAppearanceModel.Builder builder, Context context,
                                                int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Every size goes through dp, so the arguments are dp values, and 0 gives a square corner.
        return builder
                .setTopLeftCorner(CornerFamily.ROUNDED, dp(context, topLeft))
                .setTopRightCorner(CornerFamily.ROUNDED, dp(context, topRight))
                .setBottomRightCorner(CornerFamily.ROUNDED, dp(context, bottomRight))
                .setBottomLeftCorner(CornerFamily.ROUNDED, dp(context, bottomLeft))
                .build();
    }

    // text between left and the next right after it; empty left = from the start, empty right = to the end; a missing marker throws
    public static String cut(String text, String left, String right) {
        // Example: cut("a[b]c", "[", "]") finds '[' at 1, so start is 2, then ']' at 3, and
        // returns "b".
        int start = 0;
        if (!left.isEmpty()) {
            // Only the first occurrence of left counts.
            int at = text.indexOf(left);
            if (at < 0) {
                throw new StringIndexOutOfBoundsException("start marker not found");
            }
            start = at + left.length();
        }
        int end = text.length();
        if (!right.isEmpty()) {
            // The search for right begins after left. With equal markers, cut("x|y|z", "|", "|")
            // therefore returns "y", not "".
            end = text.indexOf(right, start);
            if (end < 0) {
                throw new StringIndexOutOfBoundsException("end marker not found");
            }
        }
        return text.substring(start, end);
    }

    public static String decode(String text) {
        return utils.CommonUtils.decodeText(text);
    }

    // puts up a spinner that cannot be cancelled, closing the one before, and keeps it in loadingDialog
    public static AlertDialog show(Context context) {
        // The old spinner is closed before the field is overwritten; once replaced it could no
        // longer be reached to dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = createLoadingDialog(context);
        loadingDialog.show();
        return loadingDialog;
    }

    public static AlertDialog createLoadingDialog(Context context) {
        ProgressBar progress = new ProgressBar(context);
        // 24 dp of padding on each side of the spinner.
        int pad = dp(context, 24);
        progress.setPadding(pad, pad, pad, pad);
        // With cancelling off, neither back nor an outside tap closes it, so only a dismiss call
        // in code removes it.
        return new MaterialAlertDialogBuilder(context)
                .setView(progress)
                .setCancelable(false)
                .create();
    }
}
