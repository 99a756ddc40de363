/*
 * RecyclerView adapter for Aria download tasks; each row shows the name, bytes done over total, a
 * percent bar and a state icon. The activity owns the entity list. Aria event handlers call
 * updateState or setProgress, which find the row by task key and rebind only that row.
 */
package com.app.fgrjk.adapter;

import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.appdetail.R;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemDownBinding;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.inf.IEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.TextUtils2;

public class DownAdapter extends BaseAdapter<AbsEntity> {

    // the activity keeps this list and clears it itself, so the adapter shows the same list
    public DownAdapter(List<AbsEntity> dataList) {
        // The cast needs an ArrayList; any other List throws ClassCastException here.
        super((ArrayList<AbsEntity>) dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemDownBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, AbsEntity entity, int position, int viewType, ArrayList<AbsEntity> dataList) {
        var binding = (ItemDownBinding) viewBinding;
        // Normal entities show their file name; other entity kinds fall back to their key.
        binding.name.setText(entity instanceof AbsNormalEntity ? ((AbsNormalEntity) entity).getFileName() : entity.getKey());
        binding.size.setText(TextUtils2.formatSize(entity.getCurrentProgress()) + " / " + TextUtils2.formatSize(entity.getFileSize()));
        // A completed task always shows 100, whatever getPercent reports.
        int percent = entity.getState() == IEntity.STATE_COMPLETE ? 100 : entity.getPercent();
        binding.progress.setProgress(percent);
        binding.percent.setText(percent + "%");
        binding.state.setImageResource(stateIcon(entity.getState()));
        // The icon is tinted with the switch_text colour, using the context that BaseAdapter
        // stored when the holder was created.
        binding.state.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.switch_text)));
    }

    private static int stateIcon(int state) {
        switch (state) {
            case IEntity.STATE_RUNNING:
                return android.R.drawable.stat_sys_download;
            case IEntity.STATE_COMPLETE:
                return android.R.drawable.stat_sys_download_done;
            case IEntity.STATE_FAIL:
                return android.R.drawable.stat_notify_error;
            case IEntity.STATE_STOP:
            case IEntity.STATE_CANCEL:
                return android.R.drawable.ic_media_pause;
            // Every state not listed above gets the sync icon.
            default:
                return android.R.drawable.ic_popup_sync;
        }
    }

    // an Aria event changed a listed task's state: redraw its row
    public void updateState(AbsEntity entity) {
        // Rows are matched by getKey, so a different instance for the same task still finds its
        // row. A key that is not listed is ignored, so this never adds new tasks.
        int index = indexOf(entity);
        if (index >= 0) {
            // The stored entity is replaced, so later binds read the newest progress.
            list.set(index, entity);
            notifyItemChanged(index);
        }
    }

    /**
     * Progress updates take the same path as state changes: replace the entity and rebind one row.
     */
    public void setProgress(AbsEntity entity) {
        updateState(entity);
    }

    private int indexOf(AbsEntity entity) {
        for (int i = 0; i < list.size(); i++) {
            // Linear scan, so each update costs time in proportion to the list size.
            if (Objects.equals(list.get(i).getKey(), entity.getKey())) {
                return i;
            }
        }
        return -1;
    }
}
