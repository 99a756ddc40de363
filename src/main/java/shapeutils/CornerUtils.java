package shapeutils;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

public final class CornerUtils {

    private CornerUtils() {
    }

    // cornerFamily 1 (cut) gives a cut corner, any other a rounded one
    public static CornerTreatment createCorner(int cornerFamily) {
        return cornerFamily == CornerFamily.CUT ? new CutCornerTreatment() : new RoundedCornerTreatment();
    }
}
