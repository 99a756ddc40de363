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

/** The app's shared helpers: rounded corners, dp, text between markers, the loading dialog. */
public class Utils {

    /** The loading dialog {@link #show(Context)} put up last; callers dismiss it when their answer comes. */
    public static AlertDialog loadingDialog;

    protected Utils() {
    }

    /** dp to px, rounded. */
    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Rounds the view's corners (sizes in dp). A {@link MaterialCardView} gets a new shape appearance; any other
     * view gets a {@link MaterialShapeDrawable} background of that shape in its present background colour
     * (the theme's surface colour where it has none).
     */
    public static void setRoundCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (view instanceof MaterialCardView) {
            MaterialCardView card = (MaterialCardView) view;
            card.setShapeAppearanceModel(corners(card.getShapeAppearanceModel().toBuilder(), context,
                    topLeft, topRight, bottomRight, bottomLeft));
            return;
        }
        ShapeAppearanceModel model = corners(ShapeAppearanceModel.builder(), context, topLeft, topRight, bottomRight, bottomLeft);
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setShapeAppearanceModel(model);
            return;
        }
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor()
                : MaterialColors.getColor(context, com.google.android.material.R.attr.colorSurface, Color.WHITE);
        MaterialShapeDrawable shape = new MaterialShapeDrawable(model);
        shape.setFillColor(ColorStateList.valueOf(color));
        ViewCompat.setBackground(view, shape);
    }

    private static ShapeAppearanceModel corners(ShapeAppearanceModel.Builder builder, Context context,
                                                int topLeft, int topRight, int bottomRight, int bottomLeft) {
        return builder
                .setTopLeftCorner(CornerFamily.ROUNDED, dp(context, topLeft))
                .setTopRightCorner(CornerFamily.ROUNDED, dp(context, topRight))
                .setBottomRightCorner(CornerFamily.ROUNDED, dp(context, bottomRight))
                .setBottomLeftCorner(CornerFamily.ROUNDED, dp(context, bottomLeft))
                .build();
    }

    /** Same as {@link #setRoundCorners}. */
    public static void setMargins(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setRoundCorners(context, view, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * The text between {@code left} and the next {@code right} after it. An empty {@code left} means from the start,
     * an empty {@code right} to the end. A marker that is not there throws {@link StringIndexOutOfBoundsException}.
     */
    public static String cut(String text, String left, String right) {
        int start = 0;
        if (!left.isEmpty()) {
            int at = text.indexOf(left);
            if (at < 0) {
                throw new StringIndexOutOfBoundsException("start marker not found");
            }
            start = at + left.length();
        }
        int end = text.length();
        if (!right.isEmpty()) {
            end = text.indexOf(right, start);
            if (end < 0) {
                throw new StringIndexOutOfBoundsException("end marker not found");
            }
        }
        return text.substring(start, end);
    }

    /** Same as {@link #cut}. */
    public static String build(String text, String left, String right) {
        return cut(text, left, right);
    }

    /** Same as {@link #cut}. */
    public static String replace(String text, String left, String right) {
        return cut(text, left, right);
    }

    /** A hidden string of the app, as {@link utils.CommonUtils#decodeText}. */
    public static String decode(String text) {
        return utils.CommonUtils.decodeText(text);
    }

    /** Puts up a loading dialog (a spinner that cannot be cancelled) and keeps it in {@link #loadingDialog}. */
    public static AlertDialog show(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = createLoadingDialog(context);
        loadingDialog.show();
        return loadingDialog;
    }

    /** Same as {@link #show(Context)}. */
    public static AlertDialog init(Context context) {
        return show(context);
    }

    /** A new loading dialog, not shown yet. */
    public static AlertDialog createLoadingDialog(Context context) {
        ProgressBar progress = new ProgressBar(context);
        int pad = dp(context, 24);
        progress.setPadding(pad, pad, pad, pad);
        return new MaterialAlertDialogBuilder(context)
                .setView(progress)
                .setCancelable(false)
                .create();
    }
}
