package com.app.fgrjk.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.fgrjk.adapter.AudioSniffAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentSniffListBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** The audio list of the page sniffer, filled by SniffWebFragment. */
public class SniffAudioFragment extends BaseFragment<FragmentSniffListBinding> {
    private final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private AudioSniffAdapter adapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffListBinding binding, FragmentActivity context) {
        adapter = new AudioSniffAdapter(list);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    /** Adds a resource the page loaded: its link and its size, under the keys the adapter reads. */
    public void add(String url, long size) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(AudioSniffAdapter.stringDecrypt("", 53), url);
        map.put(AudioSniffAdapter.stringDecrypt("", 53), size);
        list.add(map);
        if (adapter != null) {
            adapter.notifyItemInserted(list.size() - 1);
        }
    }
}
