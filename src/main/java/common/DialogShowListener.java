/*
 * Installed as an OnShowListener because an AlertDialog's buttons can be fetched with getButton
 * only once the dialog is shown. For id 2 it replaces the click handling of both buttons; other
 * ids keep the dialog's default button behaviour.
 */
package common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Buttons of ShortVideoActivity's answer dialog; id 2: positive copies the answer and closes it, negative just closes it
public final class DialogShowListener implements DialogInterface.OnShowListener {

    private final AlertDialog dialog;
    private final Context context;
    private final String content;
    private final int id;

    public DialogShowListener(AlertDialog dialog, Context context, String content, int id) {
        this.dialog = dialog;
        this.context = context;
        this.content = content;
        this.id = id;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (id) {
            case 2:
                View positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                View negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // Setting the button view's own listener replaces the dialog's default handling,
                // which would have dismissed it, so each handler calls dismiss itself.
                positive.setOnClickListener(view -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has no label and holds content exactly as given.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
                    dialog.dismiss();
                });
                negative.setOnClickListener(view -> dialog.dismiss());
                break;
        }
    }
}
