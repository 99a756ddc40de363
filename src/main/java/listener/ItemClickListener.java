/*
 * Routes item clicks of app lists by id: 0 opens the row through AppListFragment.openItem inside a
 * LanzouFolderActivity, 1 hands the click to a new HlxAppItemClick, and any other id is ignored.
 */
package listener;

import android.view.View;

import com.app.appdetail.LanzouFolderActivity;
import com.app.appdetail.LanzouFolderRefreshCallback;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.fragment.AppListFragment;

import java.util.HashMap;

// Item clicks of app lists; the id picks the list (0: a shared folder, 1: VxatAppFragment, which opens like Hlx)
public final class ItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    private final int id;
    private final Object owner;

    public ItemClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    /**
     * Builds the listener without an owner, which only suits ids that never read it, because case
     * 0 casts owner.
     */
    public ItemClickListener(int id) {
        this(id, null);
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        switch (id) {
            case 0:
                // owner must be a LanzouFolderRefreshCallback, and the activity is reached through
                // its owner.host.
                LanzouFolderActivity activity = ((LanzouFolderRefreshCallback) owner).owner.host;
                AppListFragment.openItem(activity, null, activity.getIntent().getStringExtra(LanzouFolderActivity.stringDecrypt("", 92)), activity.list, item);
                break;
            case 1:
                new HlxAppItemClick().onItemClick(view, item, position);
                break;
            default:
                break;
        }
    }
}
