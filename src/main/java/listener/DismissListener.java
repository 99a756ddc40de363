/*
 * Uses the public handler, runnable and mediaPlayer fields of the given MusicOneFragment, so all
 * three must be set before the sheet can close.
 */
package listener;

import android.content.DialogInterface;

import com.app.fgrjk.fragment.MusicOneFragment;

// The player sheet is closed: stop the slider updates and the player
public final class DismissListener implements DialogInterface.OnDismissListener {
    private final MusicOneFragment fragment;

    public DismissListener(MusicOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Callbacks are removed first, so no queued update runs after the player is reset.
        fragment.handler.removeCallbacks(fragment.runnable);
        fragment.mediaPlayer.reset();
    }
}
