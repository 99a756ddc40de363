/*
 * Lists Aria's download tasks in reverse of Aria's order and keeps each row current as task events
 * arrive. initData registers with Aria, and DownActivity$$DownloadListenerProxy then routes events
 * to the public task methods here. Those methods hand the task's entity to DownAdapter. A floating
 * icon card opens a two-item switch list, and each item removes every task and empties the list.
 */
package com.app.appdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.fgrjk.adapter.DownAdapter;
import com.app.fgrjk.adapter.SwitchListAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityDownBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import morph.ViewMorpher;
import util.Utils;

public class DownActivity extends BaseActivity<ActivityDownBinding> {

    /**
     * Uses the same pair-to-byte decoding and XOR chain as BrowserActivity.stringDecrypt, with
     * different constants: key 79 gives a mask of 0x4F ^ 0x24 = 0x6B, and the first byte is XORed
     * with 2.
     */
    public static String stringDecrypt(String string, int key) {
        try {
            int alphabet_size = string.length() / 2;
            char[] blah = string.toCharArray();
            byte[] buffer = new byte[alphabet_size];
            for (int i = 0; i < alphabet_size; i++) {
                buffer[i] = (byte) ((("").indexOf(blah[i * 2]) << 4) | ("").indexOf(blah[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x24);
            buffer[0] ^= 2;
            for (int i = 1; i < alphabet_size; i++) {
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ mask);
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passed to DownAdapter; the switch-list actions clear it and then notify the adapter.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    /**
     * Set in initData, and every task callback dereferences it.
     */
    private DownAdapter mAdapter;

    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        Aria.download(context).register();

        // With a cache of 9999, off-screen row views are kept alive instead of being rebound.
        binding.rv.setItemViewCacheSize(9999);
        List<AbsEntity> downloadTaskList = Aria.download(this).getTotalTaskList();
        // A null or empty list leaves mData empty, so the adapter starts with no rows.
        if (downloadTaskList != null) {
            if (!downloadTaskList.isEmpty()) {
                mData.addAll(downloadTaskList);
            }
        }
        // For tasks A, B and C in Aria's list, the rows read C, B, A.
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);

        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setAdapter(mAdapter);

        String[] contents = {
                stringDecrypt("", 79),
                stringDecrypt("", 79)
        };

        String[] values = {
                stringDecrypt("", 79),
                stringDecrypt("", 79)
        };

        ArrayList<HashMap<String, Object>> maps = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(stringDecrypt("", 79), contents[i]);
            map.put(stringDecrypt("", 79), values[i]);
            maps.add(map);
        }
        SwitchListAdapter adapter = new SwitchListAdapter(maps);
        adapter.setOnItemClickListener((view, data, position) -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            ViewMorpher.morph(binding.getRoot(), binding.switchCard, binding.iconCard);

            // Items are told apart by comparing the row's label with contents. Both branches
            // remove every Aria task and clear mData, and they differ only in the flag passed to
            // removeAllTask.
            if (contents[0].equals(data.get(stringDecrypt("", 79)))) {
                Aria.download(this).removeAllTask(false);
                mData.clear();
                // The whole list has changed, so a full refresh is needed; this is why the lint
                // warning is suppressed.
                binding.rv.getAdapter().notifyDataSetChanged();
            }
            if (contents[1].equals(data.get(stringDecrypt("", 79)))) {
                Aria.download(this).removeAllTask(true);
                mData.clear();
                binding.rv.getAdapter().notifyDataSetChanged();
            }
        });

        binding.switchRv.setAdapter(adapter);
        binding.switchLayout.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            ViewMorpher.morph(binding.getRoot(), binding.switchCard, binding.iconCard);
        });
        binding.iconCard.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.VISIBLE);
            ViewMorpher.morph(binding.getRoot(), binding.iconCard, binding.switchCard);
        });
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar ib = ImmersionBar.with(this);
        ib.transparentStatusBar();
        ib.statusBarColor(R.color.bg_color);
        ib.transparentNavigationBar();
        ib.statusBarDarkFont(false);
        // 33 = night mode with normal UI type
        ib.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        ib.init();

        binding.back.setOnClickListener(this::onBackClick);

        Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);

        initData();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Each state callback below passes the task's entity to DownAdapter.updateState so the row
     * redraws.
     */
    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();
    }

    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Unlike the other callbacks, this one checks for a null task or entity before updating the
     * row.
     */
    public void taskFail(DownloadTask task) {
        if (task != null) {
            if (task.getEntity() != null) {
                mAdapter.updateState(task.getEntity());
            }
        }
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskRunning(DownloadTask task) {
        // Running events call setProgress rather than updateState.
        mAdapter.setProgress(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

}
