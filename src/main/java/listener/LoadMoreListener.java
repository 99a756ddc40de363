/*
 * Load-more hook of a refresh layout that keeps the fragment and binding as Object and casts them
 * back by id; id 0 passes both, with the layout, to MusicOneFragment.dispatchLoadMore.
 */
package listener;

import androidx.annotation.NonNull;

import com.app.fgrjk.databinding.FragmentMusicOneBinding;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

// Load-more of a list; the id picks the screen (0: MusicOneFragment loads its next page)
public final class LoadMoreListener implements OnLoadMoreListener {
    private final int id;
    private final Object owner;
    private final Object binding;

    /**
     * Only a MusicOneFragment and its binding can come in, so the casts in case 0 always hold.
     */
    public LoadMoreListener(MusicOneFragment fragment, FragmentMusicOneBinding binding, int id) {
        this.id = id;
        this.owner = fragment;
        this.binding = binding;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        switch (id) {
            case 0:
                MusicOneFragment.dispatchLoadMore((MusicOneFragment) owner, (FragmentMusicOneBinding) binding, refreshLayout);
                break;
            default:
                break;
        }
    }
}
