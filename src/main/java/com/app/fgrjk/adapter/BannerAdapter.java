package com.app.fgrjk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.R;

import com.app.appdetail.BrowserActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import util.Util;

import manager.RequestManagerRetriever;

import drawable.DrawableTransitionOptions;

import listener.BannerClickListener;

import transition.DrawableCrossFadeFactory;

import model.BannerItem;

public class BannerAdapter extends BaseBannerAdapter<BannerItem> {
    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        MaterialCardView card = holder.findViewById(2131230840);
        AppCompatImageView image = holder.findViewById(2131230981);
        AppCompatTextView title = holder.findViewById(R.id.title);
        // Picks the request manager of the fragment or activity that holds the image view
        RequestManagerRetriever retriever = Glide.getRetriever(image.getContext());
        RequestManager requestManager;
        if (!Util.isOnBackgroundThread()) {
            if (image.getContext() == null) {
                throw new NullPointerException("");
            }
            Activity activity = RequestManagerRetriever.findActivity(image.getContext());
            if (activity != null) {
                Fragment fragment = null;
                android.app.Fragment platformFragment = null;
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    ArrayMap<View, Fragment> map = retriever.tempViewToSupportFragment;
                    map.clear();
                    RequestManagerRetriever.findAllSupportFragmentsWithViews(map,
                            fragmentActivity.getSupportFragmentManager().getFragments());
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    for (View current = image; !current.equals(content); current = (View) current.getParent()) {
                        fragment = map.get(current);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    map.clear();
                    requestManager = fragment != null ? retriever.get(fragment)
                            : retriever.get(fragmentActivity);
                } else {
                    ArrayMap<View, android.app.Fragment> map = retriever.tempViewToFragment;
                    map.clear();
                    retriever.findAllFragmentsWithViews(activity.getFragmentManager(), map);
                    View content = activity.findViewById(android.R.id.content);
                    for (View current = image; !current.equals(content); current = (View) current.getParent()) {
                        platformFragment = map.get(current);
                        if (platformFragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    map.clear();
                    requestManager = platformFragment == null ? retriever.get(activity)
                            : retriever.get(platformFragment);
                }
            } else {
                requestManager = retriever.get(image.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.get(image.getContext().getApplicationContext());
        }
        ((RequestBuilder) requestManager.load(data.imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory(300, true)))
                .into(image);
        title.setText(data.title);
        card.setOnClickListener(new BannerClickListener(3, data));
    }

    @Override
    public int getLayoutId(int viewType) {
        return 2131427407;
    }

    private static void openBanner(BannerItem data, View view) {
        if (String.valueOf(data.type).equals(stringDecrypt("", 34))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 34), String.valueOf(data.title));
            intent.putExtra(stringDecrypt("", 34), String.valueOf(data.url));
            view.getContext().startActivity(intent);
        } else {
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
            final byte[] bts = new byte[str.length() / 2];
            final char[] chars = str.toCharArray();
            for (int j = 0; j < bts.length; j++) {
                int i = j * 2;
                String a = "" + chars[i];
                String b = "" + chars[i + 1];
                bts[j] = (byte) ((("".indexOf(a) << 4) & 0xFF) | "".indexOf(b));
            }
            int c = 0;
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

    public static void handleClick(BannerItem data, View view) {
        openBanner(data, view);
    }
}
