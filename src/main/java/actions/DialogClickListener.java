package actions;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Merged click listener of dialog buttons; the id picks the case (5: MusicOneFragment's player sheet, close). */
public final class DialogClickListener implements View.OnClickListener {
    private final int id;
    private final BottomSheetDialog dialog;

    public DialogClickListener(int id, BottomSheetDialog dialog) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 5:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
