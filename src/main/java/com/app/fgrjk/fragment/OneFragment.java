/*
 * Builds the home page from data already held in FirstActivity's static fields. onInitView fills
 * the header cards from config and wires the share and search buttons, and lazyLoad fills the
 * banner, the tools list and the scrolling notice. Tapping a tool either opens BrowserActivity or
 * hands a URI to the system through an implicit Intent, depending on one field of the tapped
 * item's map. Every map key, intent action and extra name comes from stringDecrypt with key 58.
 */
package com.app.fgrjk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.appdetail.BrowserActivity;
import com.app.appdetail.FirstActivity;
import com.app.appdetail.SearchAppActivity;
import com.app.fgrjk.adapter.BannerAdapter;
import com.app.fgrjk.adapter.HomeToolsAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

import model.BannerItem;
import util.Utils;

public class OneFragment extends BaseFragment<FragmentOneBinding> {

    @Override
    public void lazyLoad() {
        try {
            // The whole body shares one try, so an exception in the banner step also skips the
            // tools list and the notice.
            ArrayList<BannerItem> bannerItems = new ArrayList<>();
            // banner
            for (int i = 0; i < FirstActivity.banner.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                // String.valueOf turns a missing key into the text "null" rather than failing.
                bannerItem.title = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 58)));
                bannerItem.type = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 58)));
                bannerItem.image = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 58)));
                bannerItem.url = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 58)));
                bannerItems.add(bannerItem);
                // This call sits inside the loop, so an empty banner list never reaches create.
                binding.banner.setAdapter(new BannerAdapter()).setLifecycleRegistry(getLifecycle()).create(bannerItems);
            }
            // 工具列表
            TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());;;
            HomeToolsAdapter homeToolsAdapter = new HomeToolsAdapter(FirstActivity.homeTools);
            // The tools list uses the same click handler for every item, and that handler sends
            // each tap either to the in-app browser or to the system.
            homeToolsAdapter.setOnItemClickListener((view, map, position) -> handleBannerItemClick(view, map, position));
            binding.rv.setAdapter(homeToolsAdapter);
            // 公告
            binding.gdtz.setContent(String.valueOf(FirstActivity.config.get(stringDecrypt("", 58))));
        } catch (Exception e) {
            // 未知错误
            e.printStackTrace();
        }
    }

    private void handleBannerItemClick(View view, HashMap data, int position) {
        // 应用内浏览器打开
        if (String.valueOf(data.get(stringDecrypt("", 58))).equals(stringDecrypt("", 58))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 58), String.valueOf(data.get(stringDecrypt("", 58))));
            intent.putExtra(stringDecrypt("", 58), String.valueOf(data.get(stringDecrypt("", 58))));
            // The two extras carry two fields of the tapped map to BrowserActivity.
            startActivity(intent);
        } else {
            try {
                // Builds an implicit Intent from the item's field; if no app can handle it, the
                // exception is printed and nothing opens.
                Uri url = Uri.parse(String.valueOf(data.get(stringDecrypt("", 58))));
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 58));
                intent.setData(url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareApp(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(stringDecrypt("", 58));
        // The shared text comes from a config entry, and the chooser's title is decoded as well.
        sendIntent.putExtra(stringDecrypt("", 58), String.valueOf(FirstActivity.config.get(stringDecrypt("", 58))));
        sendIntent.setType(stringDecrypt("", 58));
        startActivity(Intent.createChooser(sendIntent, stringDecrypt("", 58)));
    }

    private void openSearch(View v) {
        // Uses the context field inherited from BaseFragment, not mActivity.
        Intent i = new Intent(context, SearchAppActivity.class);
        startActivity(i);
    }

    // 解码内置字符串
    public static String stringDecrypt(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // With key 58, the mask is 0x3A ^ 0x16 = 0x2C, and the first byte is XORed with 0x68.
            // Each later byte is chained to the previous output byte, as in MusicTwoFragment.
            byte mask = (byte) (key ^ 0x16);
            byte current = (byte) (bytes[0] ^ 0x68);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onInitView(@Nullable Bundle savedInstanceState, @NonNull FragmentOneBinding binding, @NonNull FragmentActivity mActivity) {
        // 卡片一
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 58))));
        // Header text is set once, when the view is created, from whatever config holds at that
        // moment.
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 58))));
        // 卡片二
        binding.text.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 58))));;
        // 设置圆角
        Utils.setRoundCorners(context, binding.cardOne, 12, 12, 0, 0);
        Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
        // The icon card shares the app and the search card opens SearchAppActivity; neither
        // listener reads the clicked view.
        binding.iconCard.setOnClickListener(v -> shareApp(v));
        // 搜索框点击
        binding.searchCard.setOnClickListener(v -> openSearch(v));
    }
}
