/*
 * Tab-title strategy for SearchActivity that switches on an id given at construction; only id 1
 * sets titles, through callSetTabTitleFromList.
 */
package callback;

import androidx.annotation.NonNull;

import com.app.appdetail.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class SniffTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    private final SearchActivity activity;
    private final int id;

    public SniffTabStrategy(SearchActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // With any other id the tab is left untouched.
        switch (id) {
            case 1:
                SearchActivity.callSetTabTitleFromList(activity, tab, position);
                break;
        }
    }
}
