/*
 * Reads a colour attribute from the context's theme and falls back to the given colour resource
 * when the theme leaves that attribute unset.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

// A colour from the theme, or the colour resource where the theme does not set the attribute
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int resolve(Context context, int attr, int colorRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // resolveAttribute follows references here. A theme value pointing at a colour
            // resource leaves resourceId set, so the colour is loaded through ContextCompat. A
            // literal colour leaves resourceId at 0 with the ARGB value in data.
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, colorRes);
    }
}
