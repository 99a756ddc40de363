/*
 * Item click handler for lists of HashMap rows: it builds an Intent for BrowserActivity from the
 * clicked view's context, fills its extras from the row and starts it.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.app.appdetail.BrowserActivity;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

import util.Utils;

// An app of an Hlx list opens its page in the browser, under the app's name
public final class HlxAppItemClick implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        Intent intent = new Intent(view.getContext(), BrowserActivity.class);
        // String.valueOf turns a missing key into the text null rather than failing.
        intent.putExtra(BrowserActivity.stringDecrypt("", 70), String.valueOf(item.get(Utils.decode(""))));
        intent.putExtra(BrowserActivity.stringDecrypt("", 70), String.valueOf(item.get(Utils.decode(""))));
        view.getContext().startActivity(intent);
    }
}
