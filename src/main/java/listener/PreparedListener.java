/*
 * Prepared hook of the fragment's player: it starts playback and drives the fragment's slider
 * through its handler and runnable.
 */
package listener;

import android.media.MediaPlayer;

import com.app.fgrjk.fragment.MusicOneFragment;

// The track is ready: play it, size the slider to its length and let the slider follow it
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final MusicOneFragment fragment;

    public PreparedListener(MusicOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Math.max keeps the upper bound at least 1 when the duration is 0 or negative.
        fragment.seekBar.setValueTo(Math.max(1, mp.getDuration()));
        // Removing first leaves a single update chain after a re-prepare.
        fragment.handler.removeCallbacks(fragment.runnable);
        fragment.handler.postDelayed(fragment.runnable, 1000);
    }
}
