package callback;

import com.app.appdetail.SearchActivity;

public final class SearchTextClickListener extends listener.SearchTextClickListener {
    public SearchTextClickListener(int id, SearchActivity activity) {
        super(id, activity);
    }
}
