/*
 * Adapter click listener that hands the activity, the source adapter, the clicked view, the row
 * and its position to SearchActivity.callOnSwitchItemClick, so the handler has the adapter at hand
 * as well as the row.
 */
package callback;

import android.view.View;

import com.app.appdetail.SearchActivity;
import com.app.fgrjk.adapter.SwitchListAdapter;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

// SearchActivity's source menu: a click on a source picks it
public final class SwitchItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final SearchActivity activity;
    private final SwitchListAdapter adapter;

    public SwitchItemClickListener(SearchActivity activity, SwitchListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        // position is the adapter position that BaseAdapter read at click time, so it matches
        // item.
        SearchActivity.callOnSwitchItemClick(activity, adapter, view, item, position);
    }
}
