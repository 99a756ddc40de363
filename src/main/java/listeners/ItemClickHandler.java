/*
 * Item click handler that, for id 0, opens BrowserActivity with an extra made by joining
 * Utils.decode output to a value from the row; other ids do nothing.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.app.appdetail.BrowserActivity;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

import util.Utils;

// Item clicks of sticker lists; the id picks the case (0: a sticker opens in the browser, its link built as StickerAdapter builds it)
public final class ItemClickHandler implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final int id;

    public ItemClickHandler(int id) {
        this.id = id;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        switch (id) {
            case 0:
                Intent intent = new Intent(view.getContext(), BrowserActivity.class);
                // String concatenation writes a missing row value as null instead of throwing.
                intent.putExtra(BrowserActivity.stringDecrypt("", 70), Utils.decode("") + item.get(Utils.decode("")));
                view.getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
