/*
 * Click listener that dispatches by id: 0 opens a link read from FirstActivity's static config map
 * through an ACTION_VIEW intent, and 1 passes the view to SearchActivity.callOnSwitchButtonClick.
 * The owner is cast to the screen the id names.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.appdetail.FirstActivity;

// Clicks of the splash and search screens; the id picks the button, the owner is its screen
public final class SwitchButtonClickListener implements View.OnClickListener {
    private final int id;
    private final Object owner;

    public SwitchButtonClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0: {
                // splash image: open the link the config gives for it
                FirstActivity activity = (FirstActivity) owner;
                // A missing config value becomes the text null through String.valueOf, and a link
                // that no app can open makes startActivity throw; the catch logs either case and
                // leaves the screen as it is.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.valueOf(FirstActivity.config.get(FirstActivity.stringDecrypt("", 44))))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1:
                // search screen: open the source menu
                com.app.appdetail.SearchActivity.callOnSwitchButtonClick((com.app.appdetail.SearchActivity) owner, view);
                break;
            default:
                break;
        }
    }
}
