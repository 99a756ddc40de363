/*
 * Shows a keyword's wall items in a grid and loads them page by page. onInitView wires
 * pull-to-refresh to loadFirstPage and load-more to loadNextPage, and lazyLoad starts the first
 * refresh. wallTwo picks the response types, the adapter and the grid width: two columns for
 * wallTwo, three otherwise. The page offset and the map and listmap fields are shared across the
 * async callbacks. A refresh resets page to 0 and installs a new adapter over a fresh listmap. A
 * load-more moves page forward by 30, appends to listmap and tells the existing adapter which
 * range was inserted, rolling page back if the request fails.
 */
package com.app.fgrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.WallOneAdapter;
import com.app.fgrjk.adapter.WallTwoAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentWallBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import call.RequestCall;
import http.HttpRequest;
import listener.WallOneItemClick;
import util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class WallFragment extends BaseFragment<FragmentWallBinding> {

    /**
     * Scratch map that each parse step overwrites: first the whole reply, then the nested object
     * that holds the item list.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Set by each refresh and given to the new adapter; loadNextPage appends to it and works out
     * inserted positions from its size.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Holds only the most recently loaded page, so its size gives the count of rows just inserted.
     */
    private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
    private String keyword;
    private boolean wallTwo;
    /**
     * Offset sent in the request URL; it is 0 after a refresh and grows by 30 with each successful
     * load-more.
     */
    private int page = 0;

    // the system re-creates a restored fragment through this one
    public WallFragment() {
        // Leaves keyword null and wallTwo false, so this instance takes the three-column branch.
        this(null, false);
    }

    //构造函数
    public WallFragment(String keyword, boolean wallTwo) {
        this.keyword = keyword;
        this.wallTwo = wallTwo;
    }

    //下拉刷新，从第一页加载
    private void loadFirstPage(FragmentWallBinding binding, RefreshLayout refreshLayout) {

        // Resetting here makes every refresh request the first offset; loadNextPage counts onward
        // from this value.
        page = 0;
        
        RequestCall requestCall;
        
        if (wallTwo) {
            
            HttpRequest request = new HttpRequest();
            
            // The URL is built from three decrypted pieces placed around keyword and page; both
            // branches build it in the same shape.
            request.url = stringDecrypt(""
            ,90) 
            + keyword 
            + stringDecrypt(""
            ,90) 
            + page + stringDecrypt("", 90);
            
            requestCall = request.build();
            
            // Runs when the reply arrives; the refresh indicator is finished before parsing, so it
            // stops even if parsing fails.
            requestCall.enqueue(new ResponseCallback(1) {
                @SuppressLint("SimpleDateFormat")
                @Override
                public final void onSuccess(int code, Object content) {
                    String data = (String) content;
                    binding.srl.finishRefresh(true);
                    try {
                        // Parsing takes three steps: the whole reply, then the object under one
                        // decoded key, then the list under another. Each nested value is turned
                        // back into JSON and parsed with a concrete type, because Gson yields
                        // generic maps and lists for nested values.
                        map = new Gson().fromJson(data, 
                        new TwoResponseMapType().getType());
                        map = new Gson().fromJson(
                        new Gson().toJson(map.get(
                        decodeText(""))), new 
                        TwoMapType().getType());
                        listmap = new Gson().fromJson(
                        new Gson().toJson(map.get(
                        decodeText(""))), new 
                        TwoListType().getType());
                        
                        // Animates the RecyclerView's change from the old contents to the new
                        // adapter.
                        TransitionManager.beginDelayedTransition(binding.rv, 
                        new AutoTransition());
                        
                        // A new adapter on every refresh drops rows from earlier pages; its click
                        // listener is set before it is attached.
                        BaseAdapter adapter = new WallTwoAdapter(listmap);
                        adapter.setOnItemClickListener(new 
                                WallOneItemClick(1));
                        
                        // Two columns for this branch; the other branch uses three.
                        binding.rv.setLayoutManager( 
                        new GridLayoutManager(context,2));
                        binding.rv.setAdapter(adapter);
                        
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                //解密字符串
                public static String decodeText(String encryptData) {
                    try {
                        byte[] encryptDatas = new byte[encryptData.length() / 2];
                        char[] chars = encryptData.toCharArray();

                        for (int i = 0; i < encryptData.length() / 2; i++) {
                            encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                                    << 4 | "".indexOf(chars[i * 2 + 1]));
                        }
                        byte Key = (byte) 36;
                        byte str = (byte) (encryptDatas[0] ^ 0x43);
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
                    // Reports the refresh as failed; page is already 0, so nothing needs rolling
                    // back.
                    binding.srl.finishRefresh(false);
                }
            });
            
        } else {
            
            HttpRequest request = new HttpRequest();
            
            request.url = stringDecrypt(""
            ,90) 
            + keyword 
            + stringDecrypt(""
            ,90) 
            + page + stringDecrypt("", 90);
            
            requestCall = request.build();
            
            requestCall.enqueue(new ResponseCallback(1) {
                @SuppressLint("SimpleDateFormat")
                @Override
                public final void onSuccess(int code, Object content) {
                    String data = (String) content;
                    binding.srl.finishRefresh(true);
                    try {
                        // Same three-step parse as the other branch, using the One types and this
                        // callback's own decodeText constants.
                        map = new Gson().fromJson(data, new 
                        OneResponseMapType().getType());
                        map = new Gson().fromJson(
                        new Gson().toJson(map.get(
                        decodeText(""))), new 
                        OneMapType().getType());
                        listmap = new Gson().fromJson(
                        new Gson().toJson(map.get(
                        decodeText(""))), 
                        new OneListType().getType());
                        
                        TransitionManager.beginDelayedTransition(binding.rv, 
                        new AutoTransition());
                        
                        // WallOneAdapter in a three-column grid is the layout used when wallTwo is
                        // false.
                        BaseAdapter adapter = new WallOneAdapter(listmap);
                        adapter.setOnItemClickListener(new 
                                WallOneItemClick(1));
                        
                        binding.rv.setLayoutManager(
                        new GridLayoutManager(context,3));
                        binding.rv.setAdapter(adapter);
                        
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                //解密字符串
                public static String decodeText(String encryptData) {
                    try {
                        byte[] encryptDatas = new byte[encryptData.length() / 2];
                        char[] chars = encryptData.toCharArray();

                        for (int i = 0; i < encryptData.length() / 2; i++) {
                            encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                                    << 4 | "".indexOf(chars[i * 2 + 1]));
                        }
                        byte Key = (byte) 90;
                        byte str = (byte) (encryptDatas[0] ^ 0x50);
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
                    // Only the indicator is reset here; listmap and the adapter keep their
                    // previous contents.
                    binding.srl.finishRefresh(false);
                }
            });
            
        }
    }

    //上拉加载下一页
    private void loadNextPage(FragmentWallBinding binding, RefreshLayout refreshLayout) {
        
        RequestCall requestCall;
        
        if (wallTwo) {
            
            // page is increased before the URL is built, so the request carries the next offset: 0
            // becomes 30, then 60.
            page+=30;
            
            HttpRequest request = new HttpRequest();
            
            request.url = stringDecrypt(""
            ,90) 
            + keyword 
            + stringDecrypt(""
            ,90) 
            + page + stringDecrypt("", 90);
            
            requestCall = request.build();
            
            requestCall.enqueue(new ResponseCallback(1) {
                @Override
                public final void onSuccess(int code, Object content) {
                    String data = (String) content;
                    // Finishes the load-more indicator before parsing, so it stops even if parsing
                    // throws.
                    binding.srl.finishLoadMore(true);
                    try {
                        map = new Gson().fromJson(data, new 
                        MoreTwoResponseMapType().getType());
                        map = new Gson().fromJson(
                        new Gson().toJson(map.get(decodeText(
                        ""))), 
                        new MoreTwoMapType().getType());
                        listmap1 = new Gson().fromJson(
                        new Gson().toJson(map.get(decodeText(
                        ""))), new 
                        MoreTwoListType().getType());
                        
                        // New rows go after the existing ones, so earlier rows keep their
                        // positions.
                        listmap.addAll(listmap1);
                        TransitionManager.beginDelayedTransition(binding.rv, 
                        new AutoTransition());
                        // The range starts at the old size; with 30 rows present and 30 new, the
                        // start is 60 − 30 = 30 and the count is 30. If no adapter has been set
                        // yet, requireNonNull throws, and the catch below takes it.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - listmap1.size(), listmap1.size());
                        
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                //解密字符串
                public static String decodeText(String encryptData) {
                    try {
                        byte[] encryptDatas = new byte[encryptData.length() / 2];
                        char[] chars = encryptData.toCharArray();

                        for (int i = 0; i < encryptData.length() / 2; i++) {
                            encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                                    << 4 | "".indexOf(chars[i * 2 + 1]));
                        }
                        byte Key = (byte) 12;
                        byte str = (byte) (encryptDatas[0] ^ 0x5d);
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
                    binding.srl.finishLoadMore(false);
                    // Rolling back lets a retry ask for the same offset: a failed request at 60
                    // returns page to 30, and the next load-more asks for 60 again.
                    page-=30;
                }
            });
            
        } else {
            
            // Same forward step as the wallTwo branch, before the URL is built from it.
            page+=30;
            
            HttpRequest request = new HttpRequest();
            
            request.url = stringDecrypt(""
            ,90) 
            + keyword 
            + stringDecrypt(""
            ,90) 
            + page + stringDecrypt("", 90);
            
            requestCall = request.build();
            
            requestCall.enqueue(new ResponseCallback(1) {
                @Override
                public final void onSuccess(int code, Object content) {
                    String data = (String) content;
                    binding.srl.finishLoadMore(true);
                    try {
                        map = new Gson().fromJson(
                        data, new 
                        MoreOneResponseMapType().getType());
                        map = new Gson().fromJson(
                        new Gson().toJson(map.get(decodeText("")
                        )), 
                        new MoreOneMapType().getType());
                        listmap1 = new Gson().fromJson(
                        new Gson().toJson(map.get(decodeText("")
                        )), 
                        new MoreOneListType().getType());
                        
                        // Same append-then-notify pattern as the wallTwo branch, with the start
                        // computed as the new size minus the page's size.
                        listmap.addAll(listmap1);
                        TransitionManager.beginDelayedTransition(binding.rv, 
                        new AutoTransition());
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap
                        .size() - listmap1.size(),listmap1.size());
                       
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                //解密字符串
                public static String decodeText(String encryptData) {
                    try {
                        byte[] encryptDatas = new byte[encryptData.length() / 2];
                        char[] chars = encryptData.toCharArray();

                        for (int i = 0; i < encryptData.length() / 2; i++) {
                            encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                                    << 4 | "".indexOf(chars[i * 2 + 1]));
                        }
                        byte Key = (byte) 91;
                        byte str = (byte) (encryptDatas[0] ^ 0x5e);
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
                    binding.srl.finishLoadMore(false);
                    // Undoes the increase made before this request so that the offset stays in
                    // step with what has loaded.
                    page-=30;
                }
            });
            
        }
    }

    @Override
    public void lazyLoad() {

        // Fires the refresh listener set in onInitView, so the first load goes through
        // loadFirstPage.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState,FragmentWallBinding binding, FragmentActivity activity) {
        // A very large view cache keeps item views that were already bound, so scrolling back does
        // not rebind them.
        binding.rv.setItemViewCacheSize(9999);
        // The lambdas capture the binding passed here, and both loaders update that binding.
        binding.srl.setOnRefreshListener(
        refreshLayout -> loadFirstPage(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(
        refreshLayout -> loadNextPage(binding, refreshLayout));

    }
    
    /**
     * Each pair of input characters is mapped through a lookup string into the high and low four
     * bits of one byte. The first byte is XORed with 0x4C. Every later byte is XORed with the byte
     * decoded before it and with x ^ 0x4C. Any exception is printed, and a fallback value is
     * returned.
     */
    public static String stringDecrypt(String encryptData, int x) {
        try {
            byte[] encryptDatas = new byte[encryptData.length() / 2];
            char[] chars = encryptData.toCharArray();

            for (int i = 0; i < encryptData.length() / 2; i++) {
                encryptDatas[i] = (byte) ("".indexOf(chars[i * 2])
                        << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            // With x = 90 the key is 0x5A ^ 0x4C = 0x16, which is 22.
            byte Key = (byte) (x ^ 0x0000004C);
            byte str = (byte) (encryptDatas[0] ^ 0x0000004C);
            encryptDatas[0] = str;
            for (int i = 1; i < encryptDatas.length; i++) {
                // Chained step: with a previous output of 0x41, an input byte of 0x10 and key
                // 0x16, the result is 0x41 ^ 0x10 ^ 0x16 = 0x47. That result then feeds the next
                // byte.
                str = (byte) (str ^ encryptDatas[i] ^ Key);
                encryptDatas[i] = str;
            }
            return new String(encryptDatas, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
