/*
 * Counts FirstActivity's shared duration field down by one on each run, shows what remains on
 * materialbutton1, and calls openMain once the count reaches zero.
 */
package listener;

import com.app.appdetail.FirstActivity;

// One second of the splash count-down, run on the main thread by FirstActivity's timer
public final class TimerRunnable implements Runnable {
    private final FirstActivity activity;

    public TimerRunnable(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity is skipped, so a late tick neither counts down nor opens main
        // again.
        if (activity.isFinishing()) {
            return;
        }
        activity.duration--;
        if (activity.duration <= 0) {
            activity.openMain();
        } else {
            activity.binding.materialbutton1.setText(String.valueOf(activity.duration));
        }
    }
}
