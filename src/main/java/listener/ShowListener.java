/*
 * Show hook of the player sheet that joins the sheet's slider to the fragment's player. It shows
 * slider values as times through formatTime, and it uses the fragment's updateSeekBar flag to hand
 * control of the slider between the user and the timed updates.
 */
package listener;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.app.fgrjk.databinding.DialogMusicPlayBinding;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;

// The player sheet is shown: open it fully; dragging the slider pauses its updates, releasing it seeks the player
public final class ShowListener implements DialogInterface.OnShowListener {
    private final MusicOneFragment fragment;
    private final BottomSheetDialog dialog;
    private final DialogMusicPlayBinding binding;

    public ShowListener(MusicOneFragment fragment, BottomSheetDialog dialog, DialogMusicPlayBinding binding) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Slider values are milliseconds, the unit of getDuration in PreparedListener and of
        // seekTo below; the float is cut to int for formatTime.
        binding.seekbar.setLabelFormatter(value -> fragment.formatTime((int) value));
        binding.seekbar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                // The flag stays cleared for the whole drag and is set again only after the seek
                // on release.
                fragment.updateSeekBar = false;
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // The released value is cut to int and used as the new position in milliseconds
                // before updates resume.
                fragment.mediaPlayer.seekTo((int) slider.getValue());
                fragment.updateSeekBar = true;
            }
        });
    }
}
