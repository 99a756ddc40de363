/*
 * Passes each tab and its position from TabLayoutMediator to
 * SearchActivity.callSetTabTitleFromListB, so the title logic stays in the activity.
 */
package callback;

import androidx.annotation.NonNull;

import com.app.appdetail.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

// Titles SearchActivity's picture tabs
public final class StickerTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    private final SearchActivity activity;

    public StickerTabStrategy(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The mediator calls this once per tab whenever it fills the TabLayout from the pager.
        SearchActivity.callSetTabTitleFromListB(activity, tab, position);
    }
}
