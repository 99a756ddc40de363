package listener;

import android.view.View;

import com.app.appdetail.FirstActivity;

/** Merged click lambdas; the id picks the body, the owner is the screen the click belongs to. */
public class SearchTextClickListener implements View.OnClickListener {
    protected final int id;
    protected final Object owner;

    public SearchTextClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 2:
                // splash: skip the count-down
                ((FirstActivity) owner).openMain();
                break;
            case 3:
                // search screen: search, or go back
                com.app.appdetail.SearchActivity.callOnSearchTextClick((com.app.appdetail.SearchActivity) owner, view);
                break;
            default:
                break;
        }
    }
}
