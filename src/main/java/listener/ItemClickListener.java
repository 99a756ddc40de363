package listener;

import android.content.Intent;
import android.view.View;

import com.app.appdetail.AppDetailsActivity;
import com.app.appdetail.LanzouFolderActivity;
import com.app.appdetail.LanzouFolderCallback2;
import com.app.fgrjk.base.BaseAdapter;

import java.util.HashMap;

import json.JsonParser;
import util.Utils;

/** Item clicks of app lists; the id picks the list. */
public final class ItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    private final int id;
    private final Object owner;

    public ItemClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    public ItemClickListener(int id) {
        this(id, null);
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        switch (id) {
            case 0:
                openFolderItem(((LanzouFolderCallback2) owner).owner.host, view, item);
                break;
            case 1:
                new HlxAppItemClick().onItemClick(view, item, position); // VxatAppFragment's list opens like Hlx's
                break;
            default:
                break;
        }
    }

    /** LanzouFolderActivity's list: a sub-folder opens in a new folder screen, a file opens its details. */
    private static void openFolderItem(LanzouFolderActivity activity, View view, HashMap<String, Object> item) {
        if (String.valueOf(item.get(LanzouFolderActivity.stringDecrypt("", 92))).equals(LanzouFolderActivity.stringDecrypt("", 92))) {
            Intent intent = new Intent(view.getContext(), LanzouFolderActivity.class);
            intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), String.valueOf(item.get(LanzouFolderActivity.stringDecrypt("", 92))));
            activity.startActivity(intent);
            return;
        }
        String shareUrl = activity.getIntent().getStringExtra(LanzouFolderActivity.stringDecrypt("", 92));
        Intent intent = new Intent(view.getContext(), AppDetailsActivity.class);
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), String.valueOf(item.get(LanzouFolderActivity.stringDecrypt("", 92))).replace(LanzouFolderActivity.stringDecrypt("", 92), ""));
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), String.valueOf(item.get(LanzouFolderActivity.stringDecrypt("", 92))));
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), String.valueOf(item.get(LanzouFolderActivity.stringDecrypt("", 92))));
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), LanzouFolderActivity.stringDecrypt("", 92) + item.get(LanzouFolderActivity.stringDecrypt("", 92)));
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), LanzouFolderActivity.stringDecrypt("", 92) + Utils.cut(shareUrl, LanzouFolderActivity.stringDecrypt("", 92), LanzouFolderActivity.stringDecrypt("", 92)) + LanzouFolderActivity.stringDecrypt("", 92) + item.get(LanzouFolderActivity.stringDecrypt("", 92)));
        intent.putExtra(LanzouFolderActivity.stringDecrypt("", 92), new JsonParser().toJson(activity.list));
        activity.startActivity(intent);
    }
}
