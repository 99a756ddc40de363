/*
 * Image-grid adapter: each row is an ItemWallOneBinding whose image Glide loads from the URL
 * stored under one key of the row map. The image is center-cropped and cross-faded over 300 ms.
 */
package com.app.fgrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemWallOneBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

import util.Utils;

public class WallOneAdapter extends BaseAdapter<HashMap<String, Object>> {

    public WallOneAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int pos, HashMap<String, Object> item) {
        // Returning the position makes every row its own view type, so holders are never reused
        // between rows even though all rows share one layout.
        return pos;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemWallOneBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> itemData, int position, int type, ArrayList<HashMap<String, Object>> dataList) {
        ItemWallOneBinding binding = (ItemWallOneBinding) viewBinding;
        // If the key is missing, String.valueOf passes the text "null" to Glide instead of
        // throwing here. IMMEDIATE priority puts these loads ahead of normal-priority requests.
        Glide.with(context).load(String.valueOf(itemData.get(Utils.decode("")))).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
    }
}
