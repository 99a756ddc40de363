/*
 * Runnable that shows an app list in binding.rv, with the id choosing the step: 0 builds a fresh
 * AppListAdapter over the fragment's listmap and sends item clicks to the fragment's openItem, and
 * 1 only refreshes the adapter already set. Id 1 reads the adapter back from the view, so it needs
 * an earlier id 0 run.
 */
package listener;

import com.app.fgrjk.adapter.AppListAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.FragmentAppListBinding;
import com.app.fgrjk.fragment.AppListFragment;
import com.app.fgrjk.fragment.AppListLoadCallback;

import java.util.HashMap;

public final class AppListShowTask implements Runnable {
    /**
     * Held as Object, but case 0 casts it to AppListLoadCallback, so an owner of any other type
     * fails there.
     */
    private final Object owner;
    private final FragmentAppListBinding binding;
    private final int id;

    public AppListShowTask(Object owner, FragmentAppListBinding binding, int id) {
        this.owner = owner;
        this.binding = binding;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                // first page: a new adapter over the fragment's list
                AppListFragment fragment = ((AppListLoadCallback) owner).owner.fragment;
                BaseAdapter<HashMap<String, Object>> adapter = new AppListAdapter(fragment.listmap);
                adapter.setOnItemClickListener(fragment::openItem);
                binding.rv.setAdapter(adapter);
                break;
            }
            case 1:
                // next page: the fragment's list grew, show the new rows
                binding.rv.getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
