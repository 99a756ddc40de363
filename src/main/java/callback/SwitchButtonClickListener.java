package callback;

import com.app.appdetail.SearchActivity;

public final class SwitchButtonClickListener extends listener.SwitchButtonClickListener {
    public SwitchButtonClickListener(int id, SearchActivity activity) {
        super(id, activity);
    }
}
