/*
 * Tab-title strategy for a TabLayoutMediator in SearchActivity. Each tab's title is set by
 * SearchActivity.callSetTabTitleFromListC for that tab's position.
 */
package callback;

import androidx.annotation.NonNull;

import com.app.appdetail.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class HlxTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    private final SearchActivity activity;

    public HlxTabStrategy(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        SearchActivity.callSetTabTitleFromListC(activity, tab, position);
    }
}
