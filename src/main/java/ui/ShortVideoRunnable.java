/*
 * Holds one title and its values until run, then adds them to ShortVideoActivity's list.
 * ShortVideoResultTask.addItem is given that activity's listmap and shortVideoAdapter.
 */
package ui;

import com.app.appdetail.ShortVideoActivity;
import com.app.appdetail.ShortVideoPostLinkCallback;

import action.ShortVideoResultTask;

// Runs on the main thread: adds the probed link to ShortVideoActivity's list
public final class ShortVideoRunnable implements Runnable {

    private final ShortVideoPostLinkCallback callback;
    private final String title;
    private final String[] values;

    public ShortVideoRunnable(ShortVideoPostLinkCallback callback, String title, String[] values) {
        this.callback = callback;
        this.title = title;
        this.values = values;
    }

    @Override
    public void run() {
        // The activity is looked up through the callback's owner when run executes, so whichever
        // host the owner holds then receives the row.
        ShortVideoActivity activity = callback.owner.host;
        ShortVideoResultTask.addItem(activity.listmap, activity.shortVideoAdapter, title, values);
    }
}
