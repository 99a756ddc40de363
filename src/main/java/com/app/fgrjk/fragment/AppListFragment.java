/*
 * Shows a refreshable, pageable list built from a web page: the pinned entries come first, then
 * folder entries parsed from the page, then the items fetched by a follow-up POST. A
 * pull-to-refresh runs refreshList on a fresh background thread; it fetches the page at str, cuts
 * the request fields out of it and stores them in the fragment. loadMore reuses those stored
 * fields with the next page number, so a refresh must succeed before loading more can work.
 * Failures end the refresh and swap the list for a retry layout whose button refreshes again.
 * Tapping an item opens either a folder screen or a details screen.
 */
package com.app.fgrjk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.app.appdetail.AppDetailsActivity;
import com.app.appdetail.LanzouFolderActivity;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentAppListBinding;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.HttpRequest;
import http.RequestParams;
import util.ResponseCallback;
import util.Utils;

public class AppListFragment extends BaseFragment<FragmentAppListBinding> {


    HashMap<String, Object> map = new HashMap<>();
    /**
     * Rebuilt on every refresh: the pinned entries, then the folder entries, in that order.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    /**
     * Cleared on each refresh and handed whole to the details screen when an item is opened.
     */
    public ArrayList<HashMap<String,Object>> list=new ArrayList<>();
    /**
     * Address of the page every list request fetches; parts of it are also cut out to build the
     * POST address and detail links.
     */
    public String str;
    public int position;
    private String type;
    private String forumId;
    private String userId;
    /**
     * Current page number kept as text; loadMore parses it, so it stays null until a refresh has
     * parsed the first page.
     */
    String page;
    private String reply;
    private String title;
    private String key;
    private String upId;
    /**
     * Pinned entries put at the head of listmap before anything is fetched.
     */
    private ArrayList<HashMap<String,Object>> app_top = new ArrayList<>();
    HashMap<String, Object> map1 = new HashMap<>();
    ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
    // the system re-creates a restored fragment through this one
    public AppListFragment() {
        this(null, 0, new ArrayList<>());
    }
    public AppListFragment(String str,int position,ArrayList<HashMap<String, Object>> app_top) {
        this.str=str;
        this.position=position;
        this.app_top=app_top;
    }
    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity context) {
        // A very large cache keeps nearly every row's view alive instead of rebinding it on
        // scroll.
        binding.rv.setItemViewCacheSize(9999);
            binding.srl.setOnRefreshListener(refreshLayout -> startBackgroundLoad(binding, refreshLayout));
            binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(binding, refreshLayout));


        binding.sx.setOnClickListener(v -> onRetryClick(binding,v));
        // Starting the refresh here makes the first load happen as soon as the view is set up,
        // which is why lazyLoad is empty.
        binding.srl.autoRefresh(0);
    }

    @Override
    public void lazyLoad() {

    }
    private void refreshList(FragmentAppListBinding binding) {
        // 清空旧数据
        listmap.clear();
        list.clear();
        folder.clear();


        // 加载置顶数据
        listmap.addAll(app_top);
        // This runs on the executor thread from startBackgroundLoad, not the main thread.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = str;
        httpRequest.addHeader(stringDecrypt("", 63), WebSettings.getDefaultUserAgent(requireContext()));
        httpRequest.execute().enqueue(new ListCallback(this, binding) {
            @Override
            public final void onSuccess(int code, Object data) {
                String str1 = (String) data;
                try {
                    // requireContext throws once the fragment is detached; the outer catch then
                    // turns that into the error layout instead of writing stale fields.
                    requireContext();
                    String pes = Utils.cut(str1, decode(""), decode(""));
                    requireContext();
                    type = Utils.cut(pes, decode(""), decode(""));
                    requireContext();
                    forumId = Utils.cut(pes, decode(""), decode(""));
                    requireContext();
                    userId = Utils.cut(pes, decode(""), decode(""));
                    requireContext();
                    requireContext();
                    // Two-step lookup: a name cut from the parsed block, plus a suffix, becomes
                    // the start marker searched in the whole response. The same pattern fills
                    // title and key.
                    page = Utils.cut(str1, Utils.cut(pes, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    reply = Utils.cut(pes, decode(""), decode(""));
                    requireContext();
                    requireContext();
                    title = Utils.cut(str1, Utils.cut(pes, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    requireContext();
                    key = Utils.cut(str1, Utils.cut(pes, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    upId = Utils.cut(pes, decode(""), decode(""));

                    //判断是否有文件夹
                    try {
                        // Folder parsing has its own try so a malformed folder block only loses
                        // the folders, not the item request below.
                        if (str1.contains(decode(""))) {
                            // Each segment of the split folder block becomes one entry with three
                            // cut fields and one fixed field, which openItem checks to tell
                            // folders from apps.
                            String[] strings = Utils.cut(str1, decode(""), "").split(decode(""));
                            if (strings.length != 0) {
                                for (String s : strings) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put(decode(""),Utils.cut(s,decode(""),decode("")));
                                    map.put(decode(""),Utils.cut(s,decode(""),decode("")));
                                    map.put(decode(""),Utils.cut(s,decode(""),decode("")));
                                    map.put(decode(""),decode(""));
                                    folder.add(map);
                                }
                                // Folders are appended after the pinned entries added at the start
                                // of refreshList.
                                listmap.addAll(folder);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    //开始加载普通数据
                    RequestParams requestParams = new RequestParams();
                    // The POST is enqueued from inside this callback, so it starts only after the
                    // page has been parsed and every field above is set.
                    requestParams.url = decode("") + Utils.cut(str, decode(""), decode("")) + decode("");
                    requestParams.addHeader(decode(""), WebSettings.getDefaultUserAgent(context));
                    requestParams.put(decode(""), type);
                    requestParams.put(decode(""), forumId);
                    requestParams.put(decode(""), userId);
                    requestParams.put(decode(""), page);
                    requestParams.put(decode(""), reply);
                    requestParams.put(decode(""), title);
                    requestParams.put(decode(""), key);
                    requestParams.put(decode(""), upId);
                    // this is the ListCallback itself, so the result callback reaches the fragment
                    // and binding through its final fields.
                    requestParams.post().enqueue(new AppListLoadCallback(this));

                }catch (Exception e){
                    e.printStackTrace();
                    onSetDataFail(binding);
                }
            }

            // Turns each pair of characters into one byte, using their positions in a lookup
            // string as high and low nibble. It then XORs the first byte with a constant and each
            // later byte with the already decoded previous byte and a key byte. A 6-character
            // input gives 3 bytes; an odd trailing character is dropped. Any exception yields an
            // empty string.
            public static String decode(String str) {
                try {
                    int len = str.length() / 2;
                    char[] charArray = str.toCharArray();
                    byte[] array = new byte[len];
                    for (int i = 0; i < len; i++) {
                        array[i] = (byte) ((("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1])));
                    }
                    byte b = (byte) 12;
                    array[0] = (byte) (array[0] ^ 0x66);
                    for (int i = 1; i < len; i++) {
                        array[i] = (byte) (array[i] ^ array[i - 1] ^ b);
                    }
                    return new String(array, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                // The failure may arrive off the main thread, so the view changes are posted to
                // it.
                context.runOnUiThread(() -> onSetDataFail(binding));
            }
        });
    }
    private void startBackgroundLoad(FragmentAppListBinding binding,RefreshLayout refreshLayout) {
        // A new single-thread executor per refresh; shutdown after execute still lets the queued
        // load finish, and then the thread ends.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> refreshList(binding));
        executorService.shutdown();
    }

    private void loadMore(FragmentAppListBinding binding, RefreshLayout refreshLayout) {
        try {
            // The page is advanced before the request. For example, page "3" becomes "4" here and
            // is set back to "3" if the request fails.
            int newPage = Integer.parseInt(page) + 1;
            page = String.valueOf(newPage);
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url = str;
            httpRequest.addHeader(stringDecrypt("", 63), WebSettings.getDefaultUserAgent(requireContext()));
            httpRequest.execute().enqueue(new ListCallback(this, binding) {
                @SuppressLint("NewApi")
                @Override
                public final void onSuccess(int code, Object data) {
                    String str1 = (String) data;
                    try {
                        requireContext();
                        Utils.cut(str1,decode(""),decode(""));
                        RequestParams requestParams = new RequestParams();
                        requestParams.url = decode("")+Utils.cut(str,decode(""),decode(""))+decode("");
                        requestParams.addHeader(decode(""), WebSettings.getDefaultUserAgent(context));
                        requestParams.put(decode(""),type);
                        requestParams.put(decode(""),forumId);
                        requestParams.put(decode(""),userId);
                        requestParams.put(decode(""),page);
                        requestParams.put(decode(""),reply);
                        requestParams.put(decode(""),title);
                        requestParams.put(decode(""),key);
                        requestParams.put(decode(""),upId);
                        // Reuses the fields stored by the last refresh, so only page differs from
                        // the first request.
                        requestParams.post().enqueue(new LoadMoreCallback(this));
                    }catch (Exception e){
                        e.printStackTrace();
                        binding.srl.finishLoadMore(false);
                        page = String.valueOf(Integer.parseInt(page) - 1);
                    }
                }

                // Same scheme as the refresh callback's decode, but with its own constants, so
                // text encoded for one cannot be read by the other.
                public static String decode(String str) {
                    try {
                        int len = str.length() / 2;
                        char[] charArray = str.toCharArray();
                        byte[] array = new byte[len];
                        for (int i = 0; i < len; i++) {
                            array[i] = (byte) ((("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1])));
                        }
                        byte b = (byte) 113;
                        array[0] = (byte) (array[0] ^ 0x68);
                        for (int i = 1; i < len; i++) {
                            array[i] = (byte) (array[i] ^ array[i - 1] ^ b);
                        }
                        return new String(array, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                public final void onFailure() {
                    binding.srl.finishLoadMore(false);
                    page = String.valueOf(Integer.parseInt(page) - 1);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            refreshLayout.finishLoadMore(false);
        }
    }
    /**
     * Same pair-to-byte and chained XOR scheme, but the key byte is 74 ^ num, which is 117 for the
     * 63 passed everywhere here. The first byte is XORed with 32.
     */
    public static String stringDecrypt(String str, int num){
        try {
            int len = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] array = new byte[len];
            for (int i = 0; i < len; i++) {
                array[i] = (byte) ((("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1])));
            }
            byte b = (byte) (74 ^ num);
            array[0] =(byte) (array[0] ^  32);
            for (int i = 1; i < len; i++) {
                array[i] = (byte) (array[i] ^  array[i -1] ^  b);
            }
            return new String(array, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static void onRetryClick(FragmentAppListBinding binding, View view) {
        binding.layout.setVisibility(View.GONE);
        // The triggered refresh calls startBackgroundLoad again through the listener set in
        // onInitView.
        binding.srl.autoRefresh();
    }

    // 加载失败：显示错误布局
    public static void onSetDataFail(FragmentAppListBinding binding) {
        // Ending the refresh as failed stops the header spinner before the list is hidden.
        binding.srl.finishRefresh(false);
        binding.rv.setVisibility(View.GONE);
        binding.layout.setVisibility(View.VISIBLE);
    }

    // 列表点击：文件夹或应用详情
    public void openItem(View view, HashMap<String, Object> item, int itemPosition) {
        // The index and share link passed on are the fragment's own position and str, not the
        // tapped row's itemPosition.
        openItem(requireActivity(), position, str, list, item);
    }

    // 打开列表项：文件夹进入新的文件夹页，其余打开应用详情
    public static void openItem(Activity activity, Integer index, String shareUrl, ArrayList<HashMap<String, Object>> list, HashMap<String, Object> item) {
        // String.valueOf turns a missing field into "null", so entries without the marker fall
        // through to the details screen.
        if (String.valueOf(item.get(stringDecrypt("", 63))).equals(stringDecrypt("", 63))) {
            Intent intent = new Intent(activity, LanzouFolderActivity.class);
            intent.putExtra(stringDecrypt("", 63), String.valueOf(item.get(stringDecrypt("", 63))));
            activity.startActivity(intent);
            return;
        }
        openDetails(activity, index, shareUrl, list, item);
    }

    // 应用详情：所属列表的序号（没有时不带）、名称、介绍、大小、图标、分享链接上的页面和整个列表
    public static void openDetails(Activity activity, Integer index, String shareUrl, ArrayList<HashMap<String, Object>> list, HashMap<String, Object> item) {
        Intent intent = new Intent(activity, AppDetailsActivity.class);
        if (index != null) {
            intent.putExtra(stringDecrypt("", 63), (int) index);
        }
        // Strips a fixed fragment out of the item's field before passing it on.
        intent.putExtra(stringDecrypt("", 63), String.valueOf(item.get(stringDecrypt("", 63))).replace(stringDecrypt("", 63), ""));
        intent.putExtra(stringDecrypt("", 63), String.valueOf(item.get(stringDecrypt("", 63))));
        intent.putExtra(stringDecrypt("", 63), String.valueOf(item.get(stringDecrypt("", 63))));
        intent.putExtra(stringDecrypt("", 63), stringDecrypt("", 63) + item.get(stringDecrypt("", 63)));
        // The page link is built from a piece cut out of the share address, joined with the item's
        // own field.
        intent.putExtra(stringDecrypt("", 63), stringDecrypt("", 63) + Utils.cut(shareUrl, stringDecrypt("", 63), stringDecrypt("", 63)) + stringDecrypt("", 63) + item.get(stringDecrypt("", 63)));
        // The whole list travels as one JSON string extra, so the details screen gets every entry,
        // not just the tapped one.
        intent.putExtra(stringDecrypt("", 63), new Gson().toJson(list));
        activity.startActivity(intent);
    }

    // 列表页请求的回调：带着所属的页面和视图
    public abstract static class ListCallback extends ResponseCallback {
        public final AppListFragment fragment;
        public final FragmentAppListBinding binding;

        /**
         * Holding the fragment and binding as final fields lets the result callbacks, which
         * receive this object, update the same view that started the request.
         */
        public ListCallback(AppListFragment fragment, FragmentAppListBinding binding) {
            super(1);
            this.fragment = fragment;
            this.binding = binding;
        }
    }
}
