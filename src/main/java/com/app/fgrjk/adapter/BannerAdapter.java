/*
 * Binds banner items into pages of a banner view: bindData loads each item's image with a
 * cross-fade, sets its title and attaches a click listener to the card. openBanner chooses between
 * an in-app BrowserActivity and an implicit intent built from the item's URL. stringDecrypt
 * produces the action and extra strings that openBanner uses.
 */
package com.app.fgrjk.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.appdetail.BrowserActivity;
import com.app.appdetail.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.card.MaterialCardView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import listener.BannerClickListener;

import model.BannerItem;

public class BannerAdapter extends BaseBannerAdapter<BannerItem> {
    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        MaterialCardView card = holder.findViewById(R.id.banner_card);
        AppCompatImageView image = holder.findViewById(R.id.banner_image);
        AppCompatTextView title = holder.findViewById(R.id.title);
        RequestManager requestManager = Glide.with(image);
        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the image is not
        // downscaled to the view; the 300 ms cross-fade also fades out the old drawable.
        requestManager.load(data.image)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(image);
        title.setText(data.title);
        // The listener receives the item itself, so a recycled card always opens the item it last
        // bound.
        card.setOnClickListener(new BannerClickListener(3, data));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }

    private static void openBanner(BannerItem data, View view) {
        // String.valueOf keeps a null type from throwing; it becomes the text null and takes the
        // else branch.
        if (String.valueOf(data.type).equals(stringDecrypt("", 34))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 34), String.valueOf(data.title));
            intent.putExtra(stringDecrypt("", 34), String.valueOf(data.url));
            view.getContext().startActivity(intent);
        } else {
            // Any failure in starting the activity, such as no app handling the intent, is only
            // printed, so the tap does nothing.
            try {
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 34));
                intent.setData(Uri.parse(data.url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Decodes character pairs into bytes, then undoes a chained XOR
    public static String stringDecrypt(final String str, int key) {
        try {
            // Integer division drops an unpaired last character; each character pair supplies the
            // high and low four bits of one byte.
            final byte[] bts = new byte[str.length() / 2];
            final char[] chars = str.toCharArray();
            for (int j = 0; j < bts.length; j++) {
                int i = j * 2;
                String a = "" + chars[i];
                String b = "" + chars[i + 1];
                bts[j] = (byte) ((("".indexOf(a) << 4) & 0xFF) | "".indexOf(b));
            }
            int c = 0;
            // The first byte is XORed with 87, and each later byte with (key ^ 0x2c) and then with
            // the previous output byte. For key 34, the mask is 0x22 ^ 0x2c = 14.
            int l = 87 ^ bts[0];
            bts[0] = (byte) l;
            for (int i = 1; i < bts.length; i += 1) {
                c = (key ^ 0x2c) ^ bts[i];
                l = c ^ l;
                bts[i] = (byte) l;
            }
            return new String(bts, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Public entry point for opening a banner item; it only delegates to openBanner.
     */
    public static void handleClick(BannerItem data, View view) {
        openBanner(data, view);
    }
}
