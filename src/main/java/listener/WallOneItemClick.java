/*
 * Item click handler that, for id 1 only, starts BrowserActivity from the clicked view's context
 * with one extra taken from the row map; every other id does nothing.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.app.appdetail.BrowserActivity;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

import util.Utils;

// Item clicks of picture lists; the id picks the case (1: a picture of WallFragment opens in the browser)
public final class WallOneItemClick implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final int id;

    public WallOneItemClick(int id) {
        this.id = id;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        switch (id) {
            case 1:
                Intent intent = new Intent(view.getContext(), BrowserActivity.class);
                // String.valueOf gives the text null for a missing key, so building the intent
                // never fails on an absent value.
                intent.putExtra(BrowserActivity.stringDecrypt("", 70), String.valueOf(item.get(Utils.decode(""))));
                view.getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
