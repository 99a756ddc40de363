/*
 * View click listener for SearchActivity, keyed by an id; id 1 forwards the click to
 * callOnSwitchLayoutClick.
 */
package callback;

import android.view.View;

import com.app.appdetail.SearchActivity;

public final class SwitchLayoutClickListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int id;

    public SwitchLayoutClickListener(SearchActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // Clicks with any other id are ignored.
        switch (id) {
            case 1:
                SearchActivity.callOnSwitchLayoutClick(activity, view);
                break;
        }
    }
}
