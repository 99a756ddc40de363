/*
 * Audio tab. It reuses SniffImageFragment's list and add logic and changes only the adapter built
 * in onInitView and the map key that rows are written under.
 */
package com.app.fgrjk.fragment;

import com.app.fgrjk.adapter.AudioSniffAdapter;
import com.app.fgrjk.base.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// The audio list of the page sniffer, filled by SniffWebFragment
public class SniffAudioFragment extends SniffImageFragment {

    @Override
    protected BaseAdapter<HashMap<String, Object>> newAdapter(ArrayList<HashMap<String, Object>> list) {
        return new AudioSniffAdapter(list);
    }

    @Override
    protected String key() {
        return AudioSniffAdapter.stringDecrypt("", 53);
    }
}
