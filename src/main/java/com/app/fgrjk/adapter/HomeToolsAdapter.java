package com.app.fgrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemHomeToolsBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.HashMap;

import ufea5ufe8eu633ufe9d.ufeddu628u640u642_2;

public class HomeToolsAdapter extends BaseAdapter<HashMap<String, Object>> {

    public HomeToolsAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int pos, HashMap<String, Object> item) {
        return 0;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemHomeToolsBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> itemData, int position, int type, ArrayList<HashMap<String, Object>> dataList) {
        ItemHomeToolsBinding binding = (ItemHomeToolsBinding) viewBinding;
        Glide.with(context).load(String.valueOf(itemData.get(stringDecrypt("", 108)))).ﺙلﺩج().priority(Priority.IMMEDIATE).صرفج(ufea5u628u636ufeb1.ufeb5ufeb1ufeedu639_2.ﺯﺵتﻝ(new ufeddu628u640u642_2(300, true))).into(binding.imageview1);
    }
    public static String stringDecrypt(String s, int k2) {
        try {
            byte k1 = (byte)(k2 ^ 0x31);

            String hex = "";
            byte[] byteArray = new byte[s.length() / 2];
            char[] cs = s.toCharArray();
            for (int i = 0 ; i < byteArray.length ; i++){
                byteArray[i] = (byte)(( hex.indexOf(cs[2 * i]) << 4) | ( hex.indexOf(cs[2 * i + 1])));
            }
            // Undo the chained XOR, each byte depending on the previous decoded one
            byte k = (byte)(byteArray[0] ^ 0x25);
            byteArray[0] = k;
            for (int i = 1 ; i < byteArray.length ; i++){
                k = (byte)(k ^ byteArray[i] ^ k1);
                byteArray[i] = k;
            }

            String result = new String(byteArray, "");

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
