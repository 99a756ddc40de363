/*
 * Keeps the sniffed rows in one list that the adapter wraps. add appends a row and notifies the
 * adapter. Subclasses override only newAdapter and key, which onInitView and add call.
 */
package com.app.fgrjk.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.fgrjk.adapter.ImageSniffAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentSniffListBinding;

import java.util.ArrayList;
import java.util.HashMap;

// The image list of the page sniffer, filled by SniffWebFragment (the video and audio lists extend it)
public class SniffImageFragment extends BaseFragment<FragmentSniffListBinding> {
    /**
     * Created with the fragment, so add works before the view exists; rows added early appear once
     * onInitView wraps this same list.
     */
    private final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Null until onInitView, which is why add checks it before notifying.
     */
    private BaseAdapter<HashMap<String, Object>> adapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffListBinding binding, FragmentActivity context) {
        // A virtual call, so the video and audio subclasses supply their own adapter here.
        adapter = newAdapter(list);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    protected BaseAdapter<HashMap<String, Object>> newAdapter(ArrayList<HashMap<String, Object>> list) {
        return new ImageSniffAdapter(list);
    }

    protected String key() {
        return ImageSniffAdapter.stringDecrypt("", 91);
    }

    // adds a row for a resource the page loaded
    public void add(String url, long size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key(), url);
        map.put(key(), size);
        list.add(map);
        if (adapter != null) {
            // Only the new last position is announced, so existing rows are not rebound.
            adapter.notifyItemInserted(list.size() - 1);
        }
    }
}
