/*
 * Binds sticker grid rows. A Glide request built from a fixed prefix joined to one map value is
 * loaded into the item image, with its width and height taken from two other map values.
 * stringDecrypt supplies the keys and the prefix, using this file's own mask constants.
 */
package com.app.fgrjk.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemImageBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;


public class StickerAdapter extends BaseAdapter<HashMap<String, Object>> {

    public StickerAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemImageBinding) viewBinding;
        
        // Both override sizes are read as text, parsed as doubles and rounded to ints; for
        // example, a stored 120.6 becomes 121. A non-numeric value throws while binding. The URL
        // is the prefix plus String.valueOf of the map value, so a missing key appends the text
        // null.
        Glide.with(context)
            .load(stringDecrypt("", 69) + String.valueOf(data.get(stringDecrypt("", 69))))
            .centerInside()
            .override((int) Math.round(Double.parseDouble(String.valueOf(data.get(stringDecrypt("", 69))))), (int) Math.round(Double.parseDouble(String.valueOf(data.get(stringDecrypt("", 69))))))
            .priority(Priority.IMMEDIATE)
            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            .into(binding.image);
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

            // For key 69, the mask is 69 ^ 8 = 0x4D. It is chained through every byte after the
            // first, which gets 0x16 instead.
            byte xor = (byte) (key ^ 8);
            secret[0] ^= 0x16;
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
