/*
 * Download button of the atlas POST flow. Id 0 calls downloadAll on owner.owner, and
 * FabTapListener calls the same static method for the GET flow. Both therefore queue the
 * activity's current list the same way.
 */
package handler;

import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;

import com.app.appdetail.AtlasActivity;
import com.app.appdetail.AtlasPostCallback;
import com.app.appdetail.R;
import com.arialyy.aria.core.Aria;

import java.io.File;
import java.util.HashMap;

import utils.FileUtils;

// Clicks of the atlas screen after its POST answer; the id picks the job (0: the download button)
public final class FabClickListener implements View.OnClickListener {

    private final int id;
    private final AtlasPostCallback owner;

    public FabClickListener(int id, AtlasPostCallback owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                downloadAll(owner.owner);
                break;
        }
    }

    // Queue every link of the list with Aria, under its file name, in the app's folder of Download
    public static void downloadAll(AtlasActivity activity) {
        Context context = activity.context;
        // Built as root path, separator, app name, separator, so a file name can be appended
        // directly. The directory is created before any download is queued.
        String folder = FileUtils.getRootPath() + File.separator + context.getString(R.string.app_name) + File.separator;
        FileUtils.createDirectory(folder);
        // listmap is read at click time, so the queue holds whatever the list contains at that
        // moment.
        for (HashMap<String, Object> item : activity.listmap) {
            // String.valueOf turns a missing value into the text "null" instead of throwing.
            String url = String.valueOf(item.get(AtlasActivity.stringDecrypt("", 87)));
            Aria.download(context)
                    .load(url)
                    .setFilePath(folder + URLUtil.guessFileName(url, null, null))
                    .create();
        }
    }
}
