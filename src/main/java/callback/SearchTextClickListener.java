package callback;

import com.app.appdetail.SearchActivity;

/** SearchActivity's name for the merged listener.SearchTextClickListener. */
public final class SearchTextClickListener extends listener.SearchTextClickListener {
    public SearchTextClickListener(int id, SearchActivity activity) {
        super(id, activity);
    }
}
