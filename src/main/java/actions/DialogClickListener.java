/*
 * One click listener class serves several dialog buttons, and the button is chosen by an id given
 * at construction.
 */
package actions;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Clicks of dialog buttons; the id picks the button (5: closes MusicOneFragment's player sheet)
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
            // Any other id does nothing, so a listener built with an unknown id leaves the dialog
            // open.
            default:
                break;
        }
    }
}
