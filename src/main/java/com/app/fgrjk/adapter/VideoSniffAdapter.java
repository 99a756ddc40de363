/*
 * Binds rows of found video links. A frame is pulled from each row's video on a worker thread and
 * set on the item image from the UI thread, while the name, a fixed label and a formatted size are
 * set at once. Keys, the label and the size clean-up strings all come from stringDecrypt.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemVideoSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import util.TextUtils2;

public class VideoSniffAdapter extends BaseAdapter<HashMap<String, Object>> {

    public VideoSniffAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemVideoSniffBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemVideoSniffBinding) viewBinding;
        
        // Frame extraction runs off the UI thread, and the bitmap is set only back on it through
        // runOnUiThread, which needs context to be an Activity.
        Executors.newCachedThreadPool().execute(() -> {
            Bitmap bitmap = TextUtils2.createVideoThumbnail(String.valueOf(data.get(stringDecrypt("", 77))));
            ((Activity)context).runOnUiThread(() -> binding.image.setImageBitmap(bitmap));
        });
        
        binding.name.setText(String.valueOf(data.get(stringDecrypt("", 77))));
        binding.content.setText(stringDecrypt("", 77));
        // The size text has one substring replaced, then is parsed as a double and rounded; for
        // example, 2048.7 becomes 2049 before formatSize. Non-numeric text throws here.
        binding.size.setText(TextUtils2.formatSize(Math.round(Double.parseDouble(String.valueOf(data.get(stringDecrypt("", 77))).replace(stringDecrypt("", 77), stringDecrypt("", 77))))));
    }
    
    // Decodes a hex-encoded, XOR-chained string.
    public static String stringDecrypt(String s, int key) {
        try {
            int l = s.length() / 2;
            char[] sArray = s.toCharArray();
            byte[] secret = new byte[l];
            for (int i = 0; i < l; i++) {
                int high = "".indexOf(sArray[i * 2]) << 4;
                secret[i] = (byte) ("".indexOf(sArray[(i * 2) + 1]) | high);
            }

            // For key 77, the mask is 77 ^ 0x28 = 0x65. The first byte uses 3, and later bytes
            // chain on the decoded byte before them.
            byte xor = (byte) (key ^ 0x28);
            secret[0] ^= 3;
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
