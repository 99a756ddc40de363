package action;

import android.content.Intent;
import android.view.View;

import com.app.appdetail.AppDetailsActivity;
import com.app.appdetail.SearchAppActivity;
import com.app.appdetail.SearchAppCallback;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

import json.JsonParser;
import util.Utils;

/**
 * A search result's click: the app's details open, with the index of the searched entry, the item's name, text,
 * size, icon, its page (built on the searched entry's link) and the whole result list.
 */
public final class AppItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    private final SearchAppCallback owner;
    private final int keyword;

    public AppItemClickListener(SearchAppCallback owner, int keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        SearchAppActivity activity = owner.owner.owner;
        Intent intent = new Intent(view.getContext(), AppDetailsActivity.class);
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), keyword);
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), String.valueOf(item.get(SearchAppActivity.stringDecrypt("", 34))).replace(SearchAppActivity.stringDecrypt("", 34), ""));
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), String.valueOf(item.get(SearchAppActivity.stringDecrypt("", 34))));
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), String.valueOf(item.get(SearchAppActivity.stringDecrypt("", 34))));
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), SearchAppActivity.stringDecrypt("", 34) + item.get(SearchAppActivity.stringDecrypt("", 34)));
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), SearchAppActivity.stringDecrypt("", 34) + Utils.cut(activity.url, SearchAppActivity.stringDecrypt("", 34), SearchAppActivity.stringDecrypt("", 34)) + SearchAppActivity.stringDecrypt("", 34) + item.get(SearchAppActivity.stringDecrypt("", 34)));
        intent.putExtra(SearchAppActivity.stringDecrypt("", 34), new JsonParser().toJson(activity.listmap));
        activity.startActivity(intent);
    }
}
