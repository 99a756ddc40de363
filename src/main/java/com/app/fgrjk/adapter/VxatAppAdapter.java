/*
 * Binds image rows whose name and content texts hold HTML. Glide loads the map's image path at
 * original size into the item image, and both texts are parsed with HtmlCompat before display. Map
 * keys come from stringDecrypt, which uses this file's own mask constants.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemImageVxatBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;


public class VxatAppAdapter extends BaseAdapter<HashMap<String, Object>> {

    public VxatAppAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageVxatBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemImageVxatBinding) viewBinding;

        // Integer.MIN_VALUE in override is Glide's original-size marker, so the picture is decoded
        // at its own pixel size with a 300 ms cross-fade.
        Glide.with(context)
            .load(String.valueOf(data.get(stringDecrypt("", 19))))
            .centerInside()
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
            .priority(Priority.IMMEDIATE)
            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            .into(binding.image);

        // Compact mode separates block elements with single line breaks instead of blank lines. A
        // missing key is shown as the text null.
        binding.name.setText(HtmlCompat.fromHtml(String.valueOf(data.get(stringDecrypt("", 19))), HtmlCompat.FROM_HTML_MODE_COMPACT));
        binding.content.setText(HtmlCompat.fromHtml(String.valueOf(data.get(stringDecrypt("", 19))), HtmlCompat.FROM_HTML_MODE_COMPACT));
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

            // For key 19, the mask is 19 ^ 0x7d = 0x6E. The first byte uses 0x77, and later bytes
            // chain on the decoded byte before them.
            byte xor = (byte) (key ^ 0x7d);
            secret[0] ^= 0x77;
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
