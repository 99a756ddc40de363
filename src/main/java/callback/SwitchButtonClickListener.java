package callback;

import com.app.appdetail.SearchActivity;

/** SearchActivity's name for the merged listener.SwitchButtonClickListener. */
public final class SwitchButtonClickListener extends listener.SwitchButtonClickListener {
    public SwitchButtonClickListener(int id, SearchActivity activity) {
        super(id, activity);
    }
}
