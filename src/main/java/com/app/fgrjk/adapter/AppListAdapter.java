/*
 * Binds one string-keyed map to each row of the app list layout. It fills the name, size and
 * content text, starts a Glide image request for the icon, and then either hides the slanted
 * corner label or shows it with one of two band colors. Every map key and compared substring comes
 * from stringDecrypt, always called with seed 2 in this class. String.valueOf turns a missing key
 * into the text "null", so each comparison still runs when a field is absent.
 */
package com.app.fgrjk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.appdetail.R;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ItemAppListBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.haozhang.lib.SlantedTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListAdapter extends BaseAdapter<HashMap<String, Object>> {
   @Override
   public void onBindView(ViewBinding binding, HashMap<String, Object> map, int position, int viewType,
         ArrayList<HashMap<String, Object>> list) {
      ItemAppListBinding itemBinding = (ItemAppListBinding) binding;
      // The two replace calls run one after the other, and each removes every occurrence of its
      // substring from the name value.
      itemBinding.name.setText(String.valueOf(map.get(stringDecrypt("", 2)))
            .replace(stringDecrypt("", 2), "")
            .replace(stringDecrypt("", 2), ""));
      // The cast requires the stored value to be a CharSequence or null; any other type throws
      // ClassCastException here.
      itemBinding.size.setText((CharSequence) map.get(stringDecrypt("", 2)));
      RequestBuilder<Drawable> request;
      // Content text is set only on this path.
      if (!String.valueOf(map.get(stringDecrypt("", 2))).equals(stringDecrypt("", 2))) {
         itemBinding.content.setText(String.valueOf(map.get(stringDecrypt("", 2))));
         // A value containing the substring is used as the complete image address and fades in
         // over 300 ms. Otherwise the value is appended to a fixed prefix and loaded at 200 by 200
         // pixels with full disk caching.
         if (String.valueOf(map.get(stringDecrypt("", 2))).contains(stringDecrypt("", 2))) {
            request = Glide.with(this.context)
                  .load(String.valueOf(map.get(stringDecrypt("", 2)))).centerInside()
                  .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()));
         } else {
            request = Glide.with(this.context)
                  .load(stringDecrypt("", 2) + map.get(stringDecrypt("", 2)))
                  .apply(new RequestOptions().centerCrop()
                  .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).override(200, 200));
         }
      } else {
         request = Glide.with(this.context)
               .load(stringDecrypt("", 2) + map.get(stringDecrypt("", 2)))
               .apply(new RequestOptions().centerCrop()
               .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).override(200, 200));
      }
      // Every path above assigns request, so one load always starts here before the label logic
      // runs.
      request.into(itemBinding.imageview1);

      SlantedTextView label;
      Context context;
      int colorRes;
      // This condition gives the top-colored label and loads into the same image view again from
      // another field. The next test hides the label, and any remaining row gets the update color.
      if (String.valueOf(map.get(stringDecrypt("", 2))).equals(stringDecrypt("", 2))
            && !String.valueOf(map.get(stringDecrypt("", 2))).contains(stringDecrypt("", 2))) {
         Glide.with(this.context)
               .load(String.valueOf(map.get(stringDecrypt("", 2))))
               .apply(new RequestOptions()
               .centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
               .override(200, 200)).into(itemBinding.imageview1);
         itemBinding.st.setVisibility(View.VISIBLE);
         SlantedTextView slanted = itemBinding.st;
         slanted.text = stringDecrypt("", 2);
         // Assigning the text field does not redraw the view by itself, so a redraw is queued.
         slanted.postInvalidate();
         label = itemBinding.st;
         context = this.context;
         colorRes = R.color.label_top;
      } else {
         if (!String.valueOf(map.get(stringDecrypt("", 2))).contains(stringDecrypt("", 2))
               && !String.valueOf(map.get(stringDecrypt("", 2))).contains(stringDecrypt("", 2))) {
            itemBinding.st.setVisibility(View.GONE);
            // Returning here skips setBandColor, which is needed only when the label is shown.
            return;
         }
         itemBinding.st.setVisibility(View.VISIBLE);
         SlantedTextView slanted = itemBinding.st;
         slanted.text = stringDecrypt("", 2);
         slanted.postInvalidate();
         label = itemBinding.st;
         context = this.context;
         colorRes = R.color.label_update;
      }
      // Both visible branches meet here: label, context and colorRes carry the chosen resource,
      // which is resolved to a packed color int.
      label.setBandColor(ContextCompat.getColor(context, colorRes));
   }

   @Override
   public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
      return ItemAppListBinding.class;
   }

   @Override
   public int getItemViewType(int position, HashMap<String, Object> map) {
      // All rows share a single view type.
      return 0;
   }

   public AppListAdapter(ArrayList<HashMap<String, Object>> list) {
      super(list);
   }

   // Decodes a hex string and undoes the chained XOR obfuscation keyed by the given number.
   public static String stringDecrypt(String text, int seed) {
      try {
         // Each pair of characters becomes one byte, so a trailing odd character is ignored.
         int length = text.length() / 2;
         char[] chars = text.toCharArray();
         byte[] bytes = new byte[length];

         for (int index = 0; index < length; index++) {
            int pos = index * 2;
            // The first character's index in the alphabet string is the high nibble and the
            // second's the low one. A character missing from the alphabet gives -1, whose set bits
            // make the byte 0xFF.
            int high = "".indexOf(chars[pos]) << 4;
            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
         }

         // Worked example: with seed 2 the key is 0x57. Raw bytes 0x10 and 0x20 decode to 0x10^8 =
         // 0x18, then 0x18^0x20^0x57 = 0x6F.
         byte key = (byte) (seed ^ 0x55);
         byte current = (byte) (bytes[0] ^ 8);
         bytes[0] = current;

         // Each output byte depends on the previous decoded byte, so the loop must run strictly
         // left to right.
         for (int index = 1; index < length; index++) {
            current = (byte) (current ^ bytes[index] ^ key);
            bytes[index] = current;
         }

         return new String(bytes, "");
      } catch (Exception e) {
         // Input under two characters leaves bytes empty, so bytes[0] throws. That case and an
         // unsupported charset name both end here, which prints the trace and returns the fallback
         // literal.
         e.printStackTrace();
         return "";
      }
   }
}
