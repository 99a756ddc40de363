/*
 * Binds each sniffed-audio map to a row. It shows a file name guessed from one field, treated as a
 * URL, and a human-readable size parsed from another field. Keys and replacement strings come from
 * stringDecrypt with seed 53.
 */
package com.app.fgrjk.adapter;

import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.viewbinding.ViewBinding;

import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemAudioSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

import util.TextUtils2;

public class AudioSniffAdapter extends BaseAdapter<HashMap<String, Object>> {
   @Override
   public void onBindView(ViewBinding binding, HashMap<String, Object> map, int position, int viewType,
         ArrayList<HashMap<String, Object>> list) {
      ItemAudioSniffBinding itemBinding = (ItemAudioSniffBinding) binding;
      // With null content-disposition and MIME type, guessFileName derives the name from the URL
      // text alone.
      itemBinding.name.setText(URLUtil.guessFileName(String.valueOf(map.get(stringDecrypt("", 53))), null,
            null));
      // After the replacement the text must parse as a number. Non-numeric text, including "null"
      // for a missing key, throws NumberFormatException, which is not caught here. Math.round then
      // yields a long byte count.
      itemBinding.content.setText(TextUtils2.formatSize(Math.round(Double.parseDouble(String.valueOf(map.get(stringDecrypt("",
            53))).replace(stringDecrypt("", 53), stringDecrypt("", 53))))));
   }

   @Override
   public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
      return ItemAudioSniffBinding.class;
   }

   @Override
   public int getItemViewType(int position, HashMap<String, Object> map) {
      // The position itself is returned as the type, so no two rows report the same view type
      // value.
      return position;
   }

   public AudioSniffAdapter(ArrayList<HashMap<String, Object>> list) {
      super(list);
   }

   // Decodes a hex string and undoes the chained XOR obfuscation keyed by the given number.
   public static String stringDecrypt(String text, int seed) {
      try {
         int length = text.length() / 2;
         char[] chars = text.toCharArray();
         byte[] bytes = new byte[length];

         for (int index = 0; index < length; index++) {
            int pos = index * 2;
            int high = "".indexOf(chars[pos]) << 4;
            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
         }

         // Worked example: with seed 53 the key is 0x0F. Raw bytes 0x10 and 0x20 decode to
         // 0x10^0xd = 0x1D, then 0x1D^0x20^0x0F = 0x32.
         byte key = (byte) (seed ^ 0x3a);
         byte current = (byte) (bytes[0] ^ 0xd);
         bytes[0] = current;

         for (int index = 1; index < length; index++) {
            current = (byte) (current ^ bytes[index] ^ key);
            bytes[index] = current;
         }

         return new String(bytes, "");
      } catch (Exception e) {
         // Short input and unsupported charset names both land here and return the fallback
         // literal.
         e.printStackTrace();
         return "";
      }
   }
}
