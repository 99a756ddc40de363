/*
 * Binds short-video list rows: each row's HashMap supplies a name, a size and a path, which the
 * item binding shows. A row whose path passes the first test has its picture loaded directly by
 * Glide, with the play card hidden. A row passing the second test has a frame made on a worker
 * thread and posted back to the UI thread, with the play card shown. The image view's tag holds
 * the row's map, so a late frame from a recycled row is not shown. Map keys and fixed texts all
 * come from stringDecrypt.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemShortVideoBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;


import util.TextUtils2;

public class ShortVideoAdapter extends BaseAdapter<HashMap<String, Object>> {

    public ShortVideoAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemShortVideoBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @SuppressLint("")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemShortVideoBinding) viewBinding;
        // the data the row shows now; a thumbnail made for other data is dropped
        binding.image.setTag(data);
        binding.name.setText(String.valueOf(data.get(stringDecrypt("", 36))));
        // The size value is read as text, has one substring replaced, is parsed as a double and
        // rounded to a long before formatSize. For example, 1536.4 becomes 1536. Text that does
        // not parse makes Double.parseDouble throw during binding.
        binding.size.setText(TextUtils2.formatSize(Math.round(Double.parseDouble(String.valueOf(data.get(stringDecrypt("", 36))).replace(stringDecrypt("", 36), stringDecrypt("", 36))))));
        
        // The two checks are separate ifs, not else-if. A row passing both runs both branches, and
        // the later one wins the text and play card visibility.
        if(String.valueOf(data.get(stringDecrypt("", 36))).contains(stringDecrypt("", 36))) {
            binding.content.setText(stringDecrypt("", 36));
            binding.playCard.setVisibility(View.INVISIBLE);
            // Integer.MIN_VALUE in override is Glide's original-size marker, so no downscale to
            // the view size is asked for; the cross-fade takes 300 ms.
            Glide.with(context)
            .load(String.valueOf(data.get(stringDecrypt("", 36))))
            .centerInside()
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
            .priority(Priority.IMMEDIATE)
            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            .into(binding.image);
        }
        
        if(String.valueOf(data.get(stringDecrypt("", 36))).contains(stringDecrypt("", 36))) {
            binding.content.setText(stringDecrypt("", 36));
            binding.playCard.setVisibility(View.VISIBLE);
            // Frame extraction blocks, so it runs off the UI thread. The ImageView is touched only
            // back on the UI thread through runOnUiThread, which needs context to be an Activity.
            Executors.newCachedThreadPool().execute(() -> {
                Bitmap bitmap = TextUtils2.createVideoThumbnail(String.valueOf(data.get(stringDecrypt("", 36))));
                ((Activity)context).runOnUiThread(() -> {
                    // This is a reference compare, not equals, so a different map with equal
                    // contents still counts as another row.
                    if (binding.image.getTag() == data) {
                        showThumbnail(binding, bitmap);
                    }
                });
            });
        }
    }

    /**
     * Does no tag check of its own, so callers that set a bitmap later must guard against recycled
     * rows themselves.
     */
    public static void showThumbnail(ItemShortVideoBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }
    
    // Decodes a hex-encoded, XOR-chained string.
    public static String stringDecrypt(String s, int key) {
        // Each pair of chars becomes one byte: the first char's index in the lookup string gives
        // the high four bits, the second's the low four. The result has length/2 bytes, and a
        // trailing odd char is ignored.
        try {
            int l = s.length() / 2;
            char[] sArray = s.toCharArray();
            byte[] secret = new byte[l];
            for (int i = 0; i < l; i++) {
                int high = "".indexOf(sArray[i * 2]) << 4;
                secret[i] = (byte) ("".indexOf(sArray[(i * 2) + 1]) | high);
            }

            // For key 36, the running mask is 36 ^ 0x46 = 0x62. After the first byte is unmasked,
            // each later byte is XORed with the already decoded byte before it and that mask, so
            // decoding must run front to back.
            byte xor = (byte) (key ^ 0x46);
            secret[0] ^= 0x5d;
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
