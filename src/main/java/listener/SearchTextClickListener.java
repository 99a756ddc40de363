/*
 * Click listener that dispatches by id: 2 calls FirstActivity.openMain, and 3 passes the view to
 * SearchActivity.callOnSearchTextClick. The owner is cast to the screen the id names, so a
 * mismatch throws ClassCastException.
 */
package listener;

import android.view.View;

import com.app.appdetail.FirstActivity;

// Clicks of the splash and search screens; the id picks the button, the owner is its screen
public final class SearchTextClickListener implements View.OnClickListener {
    private final int id;
    /**
     * Kept as Object so one class can serve both screens.
     */
    private final Object owner;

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
