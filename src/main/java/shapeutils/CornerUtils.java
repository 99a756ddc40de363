package shapeutils;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

/** A corner treatment of a {@link CornerFamily}: rounded (0) or cut (1). */
public final class CornerUtils {

    private CornerUtils() {
    }

    public static CornerTreatment createCorner(int cornerFamily) {
        return cornerFamily == CornerFamily.CUT ? new CutCornerTreatment() : new RoundedCornerTreatment();
    }
}
