/*
 * Binds a list of cards that each show two map texts, and highlights at most one of them.
 * setSelection stores the chosen index and redraws all rows. onBindView compares each position
 * with that index to choose fixed accent colours, or theme colours resolved through ColorResolver
 * with a named fallback resource.
 */
package com.app.fgrjk.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.appdetail.R;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemSwitchListBinding;

import java.util.ArrayList;
import java.util.HashMap;

import theme.ColorResolver;

public class SwitchListAdapter extends BaseAdapter<HashMap<String, Object>> {
    // none until setSelection picks one
    private int selected = -1;

    public SwitchListAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(dataList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemSwitchListBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // The row position serves as the view type, so every row carries its own type value.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> data, int viewType, int position, ArrayList<HashMap<String, Object>> dataList) {
        var binding = (ItemSwitchListBinding) viewBinding;

        // String.valueOf turns a missing key into the text null instead of failing.
        binding.name.setText(String.valueOf(data.get(stringDecrypt("", 88))));
        binding.content.setText(String.valueOf(data.get(stringDecrypt("", 88))));
        // the picked row stands out in the accent colour
        boolean picked = position == selected;
        // Picked rows use fixed colour resources. Other rows ask ColorResolver for a theme
        // attribute by raw id, passing the named resource as the fallback.
        binding.getRoot().setCardBackgroundColor(picked ? ContextCompat.getColor(context, R.color.color) : ColorResolver.resolve(context, 2130903334, R.color.switch_card));
        binding.name.setTextColor(picked ? ContextCompat.getColor(context, R.color.white) : ColorResolver.resolve(context, 2130903312, R.color.switch_text));
        // Name and content always share one text colour in both states.
        binding.content.setTextColor(picked ? ContextCompat.getColor(context, R.color.white) : ColorResolver.resolve(context, 2130903312, R.color.switch_text));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int index) {
        // Any int is accepted, so an index outside the list, such as -1, leaves no row picked.
        selected = index;
        // A full refresh rebinds every row. Both the old and the new picked rows must change
        // colour, and the old index is not kept.
        notifyDataSetChanged();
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

            // For key 88, the mask is 88 ^ 0x63 = 0x3B. The first byte uses 0x0D, and each later
            // byte is XORed with the decoded byte before it and the mask.
            byte xor = (byte) (key ^ 0x63);
            secret[0] ^= 0xd;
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
