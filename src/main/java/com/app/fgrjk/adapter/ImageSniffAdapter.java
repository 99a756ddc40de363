/*
 * Shows one image entry per row. Each map supplies an image address for Glide and a name. It also
 * supplies a size value that is cleaned with a string replace, parsed, rounded and passed to
 * TextUtils2.formatSize. The content field gets a fixed text rather than a map value. Keys and
 * literals come from stringDecrypt with argument 91, whose derived second key is 0x37.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemImageSniffBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

import util.TextUtils2;

public class ImageSniffAdapter extends BaseAdapter<HashMap<String, Object>> {

    public ImageSniffAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int pos, HashMap<String, Object> item) {
        // The position doubles as the view type, so no two rows share a type, though every type
        // uses the same binding.
        return pos;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemImageSniffBinding.class;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> itemData, int position, int type, ArrayList<HashMap<String, Object>> dataList) {
        ItemImageSniffBinding binding = (ItemImageSniffBinding) viewBinding;
        // asDrawable makes the load type explicit; Integer.MIN_VALUE on both sides is Glide's
        // original-size marker, so the source is not downsampled before centerInside scales it to
        // fit.
        Glide.with(this.context).asDrawable().load(String.valueOf(itemData.get(stringDecrypt("", 91)))).centerInside().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
        binding.name.setText(String.valueOf(itemData.get(stringDecrypt("", 91))));
        // This text is not read from the map, so every row shows the same content.
        binding.content.setText(stringDecrypt("", 91));
        // The size value is turned into text, one substring is replaced by another, and the result
        // is parsed and rounded to a long; for example "2048.7" becomes 2049 before formatting. A
        // value that is still not numeric after the replace makes parseDouble throw.
        binding.size.setText(TextUtils2.formatSize(Math.round(java.lang.Double.parseDouble(String.valueOf(itemData.get(stringDecrypt("", 91))).replace(stringDecrypt("", 91), stringDecrypt("", 91))))));
    }
    public static String stringDecrypt(String s, int k2) {
        try {
            // 91 is 0x5B, and 0x5B ^ 0x6C = 0x37.
            byte k1 = (byte)(k2 ^ 0x6C);

            String hex = "";
            byte[] byteArray = new byte[s.length() / 2];
            char[] cs = s.toCharArray();
            for (int i = 0 ; i < byteArray.length ; i++){
                byteArray[i] = (byte)(( hex.indexOf(cs[2 * i]) << 4) | ( hex.indexOf(cs[2 * i + 1])));
            }
            // Undo the chained XOR, each byte depending on the previous decoded one
            byte k = (byte)(byteArray[0] ^ 0x35);
            // The first byte is unmasked with the fixed constant 0x35 rather than k1, because it
            // has no previous decoded byte to chain from.
            byteArray[0] = k;
            for (int i = 1 ; i < byteArray.length ; i++){
                k = (byte)(k ^ byteArray[i] ^ k1);
                byteArray[i] = k;
            }

            String result = new String(byteArray, "");

            return result;
        } catch (Exception e) {
            // Failures are printed and yield an empty string.
            e.printStackTrace();
            return "";
        }
    }

}
