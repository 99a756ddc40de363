/*
 * Holds one tag and its values until run, then adds them to AtlasActivity's list.
 * ShortVideoResultTask.addItem is given the activity's listmap and shortVideoAdapter.
 */
package ui;

import com.app.appdetail.AtlasActivity;
import com.app.appdetail.AtlasGetLinkCallback;

import action.ShortVideoResultTask;

// Runs on the main thread: adds the probed link to AtlasActivity's list
public final class AtlasRunnable implements Runnable {

    private final AtlasGetLinkCallback callback;
    private final String tag;
    private final String[] values;

    public AtlasRunnable(AtlasGetLinkCallback callback, String tag, String[] values) {
        this.callback = callback;
        this.tag = tag;
        this.values = values;
    }

    @Override
    public void run() {
        // The activity is looked up through the callback's owner when run executes, not at
        // construction, so the host current at that moment is used.
        AtlasActivity activity = callback.owner.host;
        ShortVideoResultTask.addItem(activity.listmap, activity.shortVideoAdapter, tag, values);
    }
}
