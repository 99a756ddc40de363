/*
 * Binds task rows. Glide loads an image path from the row's map into the item image, and two more
 * map values fill the name and content texts. Keys come from stringDecrypt, which uses this file's
 * own mask constants.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemTaskBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;


public class TaskAdapter extends BaseAdapter<HashMap<String, Object>> {

    public TaskAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemTaskBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemTaskBinding) viewBinding;
        // The RequestManager comes from the adapter's context, so the load follows that context's
        // lifecycle in Glide.
        RequestManager requestManager = Glide.with(this.context);
        // There is no override call, so Glide sizes the decode to the target view. A missing key
        // makes the load string the text null.
        requestManager
            .load(String.valueOf(data.get(stringDecrypt("", 11))))
            .centerInside()
            .priority(Priority.IMMEDIATE)
            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            .into(binding.image);
        
        // Both texts go through String.valueOf, so null values or absent keys show as null rather
        // than throwing.
        binding.name.setText(String.valueOf(data.get(stringDecrypt("", 11))));
        binding.content.setText(String.valueOf(data.get(stringDecrypt("", 11))));
    }
    
    // Decodes a hex-encoded, XOR-chained string.
    public static String stringDecrypt(String s, int key) {
        // Each pair of chars maps to one byte, with the high four bits from the first char's index
        // in the lookup string and the low four from the second's.
        try {
            int l = s.length() / 2;
            char[] sArray = s.toCharArray();
            byte[] secret = new byte[l];
            for (int i = 0; i < l; i++) {
                int high = "".indexOf(sArray[i * 2]) << 4;
                secret[i] = (byte) ("".indexOf(sArray[(i * 2) + 1]) | high);
            }

            // For key 11, the mask is 11 ^ 0x5d = 0x56. The first byte uses 0x5a, and every later
            // byte is XORed with the decoded byte before it and this mask.
            byte xor = (byte) (key ^ 0x5d);
            secret[0] ^= 0x5a;
            for (int i = 1; i < l; i++) {
                secret[i] ^= secret[i - 1] ^ xor;
            }
            return new String(secret, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
