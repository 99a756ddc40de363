/*
 * One click listener class shared by back buttons. For id 0 the click goes to
 * SearchAppActivity.onBackClick, with owner cast to that activity, so owner must be one; any other
 * id does nothing.
 */
package common;

import android.view.View;

import com.app.appdetail.SearchAppActivity;

// Back buttons; the id picks the screen
public final class BackClickListener implements View.OnClickListener {

    private final int id;
    private final Object owner;

    public BackClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                SearchAppActivity.onBackClick((SearchAppActivity) owner, view);
                break;
            default:
                break;
        }
    }
}
