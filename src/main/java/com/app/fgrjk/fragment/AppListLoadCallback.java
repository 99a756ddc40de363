/*
 * Handles the reply to an app-list request for AppListFragment. On success it ends the
 * pull-to-refresh, hides the placeholder layout and shows the RecyclerView, then parses the JSON
 * body and appends the parsed items to the fragment's listmap. After that it posts AppListShowTask
 * to the UI thread. On failure it posts AppListFailTask instead. JSON and null errors during
 * parsing are printed and swallowed.
 */
package com.app.fgrjk.fragment;

import android.view.View;

import com.app.fgrjk.databinding.FragmentAppListBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import listener.AppListFailTask;
import listener.AppListShowTask;
import util.ResponseCallback;

public final class AppListLoadCallback extends ResponseCallback {
    /**
     * Supplies the binding and the fragment that this callback updates; both are read on every
     * success or failure.
     */
    public final AppListFragment.ListCallback owner;

    public AppListLoadCallback(AppListFragment.ListCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int code, Object content) {
        String data = (String) content;
        try {
            FragmentAppListBinding binding = this.owner.binding;
            AppListFragment fragment = this.owner.fragment;

            binding.srl.finishRefresh(true);
            binding.layout.setVisibility(View.GONE);
            binding.rv.setVisibility(View.VISIBLE);

            addPage(fragment, data);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the show task is posted even when parsing threw.
        this.owner.fragment.context.runOnUiThread(new AppListShowTask(this, this.owner.binding, 0));
    }

    // 解析一页数据，加到列表末尾
    public static void addPage(AppListFragment fragment, String data) {
        // Gson returns nested values as generic objects, so the value under the decoded key is
        // turned back into JSON and parsed again with the concrete list type.
        fragment.map = new Gson().fromJson(data, new AppListResponseMapType().getType());
        fragment.list = new Gson().fromJson(new Gson().toJson(fragment.map.get(decodeText(""))), new AppListItemListType().getType());

        // Appending rather than replacing keeps the items from earlier pages.
        fragment.listmap.addAll(fragment.list);
    }

    //解密字符串
    public static String decodeText(String encryptData) {
        try {
            // Two input characters make one byte, so a trailing odd character is ignored.
            byte[] encryptDatas = new byte[encryptData.length() / 2];
            char[] chars = encryptData.toCharArray();

            for (int i = 0; i < encryptData.length() / 2; i++) {
                encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                        << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte Key = (byte) 94;
            // Later bytes are XORed with the previous decoded byte and Key, so decoding must run
            // in order from the first byte.
            byte str = (byte) (encryptDatas[0] ^ 0x79);
            encryptDatas[0] = str;
            for (int i = 1; i < encryptDatas.length; i++) {
                str = (byte) (str ^ encryptDatas[i] ^ Key);
                encryptDatas[i] = str;
            }
            return new String(encryptDatas, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onFailure() {
        this.owner.fragment.context.runOnUiThread(new AppListFailTask(0, this.owner.binding));
    }
}
