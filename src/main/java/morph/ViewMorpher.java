/*
 * Static helper that animates from into to inside root: it sets up a MaterialContainerTransform on
 * an arc path with no scrim, then swaps the visibility of the two views.
 */
package morph;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionManager;

import com.google.android.material.transition.MaterialArcMotion;
import com.google.android.material.transition.MaterialContainerTransform;

// Morphs one view into another with a container transform: from ends hidden, to shown
public final class ViewMorpher {

    private ViewMorpher() {
    }

    public static void morph(ViewGroup root, View from, View to) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setStartView(from);
        transform.setEndView(to);
        transform.addTarget(to);
        transform.setPathMotion(new MaterialArcMotion());
        transform.setScrimColor(Color.TRANSPARENT);
        // This must come before the visibility changes, because it records the start state and
        // animates the changes made after it.
        TransitionManager.beginDelayedTransition(root, transform);
        from.setVisibility(View.INVISIBLE);
        to.setVisibility(View.VISIBLE);
    }
}
