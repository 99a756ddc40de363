/*
 * Refresh hook of a refresh layout that stores the fragment and binding as Object and casts them
 * back per id; id 0 calls MusicOneFragment.dispatchRefresh.
 */
package listener;

import androidx.annotation.NonNull;

import com.app.fgrjk.databinding.FragmentMusicOneBinding;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// Pull-to-refresh of a list; the id picks the screen (0: MusicOneFragment loads its first page)
public final class RefreshListener implements OnRefreshListener {
    private final int id;
    private final Object owner;
    private final Object binding;

    /**
     * Only a MusicOneFragment and its binding can be passed in, so the case 0 casts of owner and
     * binding hold.
     */
    public RefreshListener(MusicOneFragment fragment, FragmentMusicOneBinding binding, int id) {
        this.id = id;
        this.owner = fragment;
        this.binding = binding;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        switch (id) {
            case 0:
                // The layout arrives as the RefreshLayout interface and is cast to
                // SmartRefreshLayout, so this listener fits only that class.
                MusicOneFragment.dispatchRefresh((MusicOneFragment) owner, (FragmentMusicOneBinding) binding,
                        (SmartRefreshLayout) refreshLayout);
                break;
            default:
                break;
        }
    }
}
