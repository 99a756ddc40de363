/*
 * Builds one list row from a probed link and appends it to ShortVideoActivity's list. The static
 * addItem is shared with AtlasResultTask, so the row layout is defined in one place, and run only
 * finds the activity's listmap and adapter through the callback chain.
 */
package action;

import android.webkit.URLUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appdetail.ShortVideoActivity;
import com.app.appdetail.ShortVideoCallback;

import java.util.ArrayList;
import java.util.HashMap;

// Runs on the main thread for ShortVideoCallback: adds the probed link to ShortVideoActivity's list
public final class ShortVideoResultTask implements Runnable {

    private final ShortVideoCallback callback;
    private final String url;
    private final String[] values;

    public ShortVideoResultTask(ShortVideoCallback callback, String url, String[] values) {
        this.callback = callback;
        this.url = url;
        this.values = values;
    }

    @Override
    public void run() {
        ShortVideoActivity activity = callback.owner.owner;
        addItem(activity.listmap, activity.shortVideoAdapter, url, values);
    }

    // One row for ShortVideoAdapter: link, file name, type and size; values is {contentType, contentLength} from ParseTask.probe
    public static void addItem(ArrayList<HashMap<String, Object>> listmap, RecyclerView.Adapter<?> adapter, String url, String[] values) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(ShortVideoCallback.decryptString(""), url);
        // The file name is guessed from the URL, with values[0] used as the MIME type. values must
        // hold at least two entries, or the put below throws.
        item.put(ShortVideoCallback.decryptString(""), URLUtil.guessFileName(url, null, values[0]));
        item.put(ShortVideoCallback.decryptString(""), values[0]);
        item.put(ShortVideoCallback.decryptString(""), values[1]);
        listmap.add(item);
        // Only the new position is announced, so existing rows are not rebound; when the list
        // holds 3 rows after the add, position 2 is inserted.
        adapter.notifyItemInserted(listmap.size() - 1);
    }
}
