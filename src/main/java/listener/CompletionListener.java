/*
 * Holds one BottomSheetDialog and reacts only to the completion event; it never touches the
 * MediaPlayer it is handed.
 */
package listener;

import android.media.MediaPlayer;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// The track played to its end: close the player sheet (its dismiss listener stops the player)
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final BottomSheetDialog dialog;

    public CompletionListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        dialog.dismiss();
    }
}
