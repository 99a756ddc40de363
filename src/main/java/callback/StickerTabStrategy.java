package callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.appdetail.SearchActivity;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.app.fgrjk.fragment.MusicOneRefreshCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import util.Utils;

// The constructor picks the case: 0 titles SearchActivity's picture tabs, 1 fetches and plays a track clicked in MusicOneFragment
public class StickerTabStrategy implements TabLayoutMediator.TabConfigurationStrategy,
        BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    protected final int id;
    protected final Object owner;

    public StickerTabStrategy(SearchActivity activity) {
        this.id = 0;
        this.owner = activity;
    }

    public StickerTabStrategy(MusicOneRefreshCallback callback) {
        this.id = 1;
        this.owner = callback;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (id) {
            case 0:
                SearchActivity.callSetTabTitleFromListB((SearchActivity) owner, tab, position);
                break;
        }
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        switch (id) {
            case 1:
                MusicOneFragment fragment = ((MusicOneRefreshCallback) owner).owner;
                Utils.show(view.getContext());
                fragment.playMusic(item);
                break;
        }
    }
}
