/*
 * Runnable that passes the binding to AppListFragment.onSetDataFail when its id is 0 and does
 * nothing for any other id, so the id must be fixed when the task is built.
 */
package listener;

import com.app.fgrjk.databinding.FragmentAppListBinding;
import com.app.fgrjk.fragment.AppListFragment;

public final class AppListFailTask implements Runnable {
    private final int id;
    private final FragmentAppListBinding binding;

    public AppListFailTask(int id, FragmentAppListBinding binding) {
        this.id = id;
        this.binding = binding;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                AppListFragment.onSetDataFail(binding);
                break;
            default:
                break;
        }
    }
}
