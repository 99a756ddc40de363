/*
 * Main-thread step that appends one probed link to AtlasActivity's list. It reuses
 * ShortVideoResultTask.addItem, so both screens build identical rows.
 */
package action;

import com.app.appdetail.AtlasActivity;
import com.app.appdetail.AtlasCallback;

// Runs on the main thread for AtlasCallback: adds the probed link to AtlasActivity's list
public final class AtlasResultTask implements Runnable {

    private final AtlasCallback callback;
    private final String url;
    private final String[] values;

    public AtlasResultTask(AtlasCallback callback, String url, String[] values) {
        this.callback = callback;
        this.url = url;
        this.values = values;
    }

    @Override
    public void run() {
        // The activity is looked up when the task runs, through callback.owner.owner, and not when
        // the task is built.
        AtlasActivity activity = callback.owner.owner;
        ShortVideoResultTask.addItem(activity.listmap, activity.shortVideoAdapter, url, values);
    }
}
