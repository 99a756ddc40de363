/*
 * Passes a row click in MusicOneFragment's list on to the fragment's playMusic, reaching the
 * fragment through the refresh callback.
 */
package actions;

import android.view.View;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.app.fgrjk.fragment.MusicOneRefreshCallback;

import java.util.HashMap;

import util.Utils;

// A track clicked in MusicOneFragment's list: show the spinner, then fetch and play it
public final class MusicItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final MusicOneRefreshCallback callback;

    public MusicItemClickListener(MusicOneRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        MusicOneFragment fragment = callback.owner;
        // The spinner is shown on the clicked view's context before playMusic is called with the
        // row's map.
        Utils.show(view.getContext());
        fragment.playMusic(item);
    }
}
