/*
 * Turns a tap on a search result row into a call to AppListFragment.openDetails. It passes the
 * SearchAppActivity found through the callback chain, together with that activity's url and
 * listmap, so the details screen sees the list the rows came from.
 */
package action;

import android.view.View;

import com.app.appdetail.SearchAppActivity;
import com.app.appdetail.SearchAppCallback;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.fragment.AppListFragment;

import java.util.HashMap;

// A search result opens the app's details, with the index of the searched entry
public final class AppItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    private final SearchAppActivity activity;
    private final int lanzouIndex;

    public AppItemClickListener(SearchAppCallback owner, int lanzouIndex) {
        // The activity is resolved once here through owner.owner.owner, so every later click uses
        // that same instance.
        this.activity = owner.owner.owner;
        this.lanzouIndex = lanzouIndex;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        AppListFragment.openDetails(activity, lanzouIndex, activity.url, activity.listmap, item);
    }
}
