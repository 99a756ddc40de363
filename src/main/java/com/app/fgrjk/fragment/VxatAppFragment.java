/*
 * Shows a paginated list of entries fetched over HTTP for the keyword given at construction,
 * inside a pull-to-refresh layout. Pulling to refresh, or the first lazy load, resets to page one
 * and builds a new adapter over the shared listmap. Loading more requests the next page and
 * appends its rows to that same list, then tells the existing adapter which range was inserted.
 * Response text is split into items with Utils.cut and decoded marker strings, and each item
 * becomes a map of four values.
 */
package com.app.fgrjk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.VxatAppAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentVxatAppBinding;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import listener.ItemClickListener;
import util.ResponseCallback;
import util.Utils;

public class VxatAppFragment extends BaseFragment<FragmentVxatAppBinding> {

    /**
     * Holds every row on screen; each refresh hands this same list to a new adapter, and load-more
     * appends to it.
     */
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Holds only the most recent page, so its size gives the count for the insert notification.
     */
    private final ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * One-based page index: reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Placed in the request URL between two decoded pieces; the no-argument constructor leaves it
     * null, which string concatenation writes as the text null.
     */
    private final String keyword;

    // the system re-creates a restored fragment through this one
    public VxatAppFragment() {
        this(null);
    }

    public VxatAppFragment(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR, keyed by {@code key}.
     */
    public static String stringDecrypt(String text, int key) {
        // Any exception, including empty input, where bytes[0] is out of range, ends in the catch
        // and returns an empty string.
        try {
            // Two characters make one byte, so an odd trailing character is ignored; seven
            // characters give three bytes.
            int length = text.length() / 2;
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Each character's index in the lookup string is a nibble; indexes 2 and 5 give (2
                // << 4) | 5 = 37.
                int high = "".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // With key 29 (0x1D) the mask is 0x1D ^ 0x16 = 0x0B.
            byte mask = (byte) (key ^ 0x16);
            byte last = (byte) (bytes[0] ^ 0x31);
            bytes[0] = last;
            for (int i = 1; i < length; i++) {
                // Each output byte depends on the previous output byte, so bytes must be decoded
                // in order and one wrong input byte alters all later ones.
                last = (byte) (last ^ bytes[i] ^ mask);
                bytes[i] = last;
            }
            // The second argument names the charset; an unknown name throws and falls into the
            // catch.
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentVxatAppBinding viewBinding, FragmentActivity context) {
        // A large cache keeps item views instead of rebinding them; load-more later sets it to the
        // list size.
        viewBinding.rv.setItemViewCacheSize(9999);
        // Both listeners route through the static helpers at the end of the class, which call the
        // instance methods.
        viewBinding.srl.setOnRefreshListener(v->refresh(this, viewBinding,viewBinding.srl));
        viewBinding.srl.setOnLoadMoreListener(v->loadMore(this, viewBinding,v));
    }

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener set in onInitView, so the first page loads
        // through refreshData.
        binding.srl.autoRefresh();
    }

    private void refreshData(FragmentVxatAppBinding viewBinding, RefreshLayout refreshLayout) {
        // Reset before the URL is built, so a refresh always asks for page one.
        page = 1;
        HttpRequest request = new HttpRequest();
        request.url = stringDecrypt("", 29) + keyword + stringDecrypt("", 29) + page;
        request.execute().enqueue(new ResponseCallback(1) {

            @SuppressLint("SimpleDateFormat")
            @Override
            public final void onSuccess(final int code, Object response) {
                String resultString = (String) response;
                // Finished before parsing, so the spinner stops even when parsing throws.
                viewBinding.srl.finishRefresh(true);
                try {
                    // Cleared so a refresh replaces the rows instead of adding to them.
                    listmap.clear();
                    // The response is narrowed twice with Utils.cut, then split into one string
                    // per item.
                    String[] ll = Utils.cut(
                            Utils.cut(resultString, decodeText(""), decodeText(""))
                            , decodeText(""), "")
                            .split(decodeText(""));
                    // split can return an empty array, for example when the text holds only
                    // separators; then no adapter is built.
                    if (0 != ll.length) {
                        for (String item : ll) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put(decodeText(""),
                                    Utils.cut(item, decodeText(""), decodeText("")));
                            hashMap.put(decodeText(""),
                                    Utils.cut(item, decodeText(""), decodeText("")));
                            hashMap.put(decodeText(""),
                                    Utils.cut(item, decodeText(""), decodeText("")));
                            // The fourth value joins two cut pieces with a decoded separator
                            // between them.
                            hashMap.put(decodeText(""),
                                    Utils.cut(item, decodeText(""), decodeText("")
                                    ) + decodeText("") + Utils.cut(item, decodeText(""), decodeText("")));
                            listmap.add(hashMap);
                        }
                        // Animates the layout change caused by swapping in the new adapter.
                        TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
                        VxatAppAdapter taskAdapter = new VxatAppAdapter(listmap);
                        taskAdapter.setOnItemClickListener(new ItemClickListener(1));
                        viewBinding.rv.setAdapter(taskAdapter);
                    }
                } catch (JsonSyntaxException | NullPointerException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Decodes a hex string whose bytes are chained with XOR.
             */
            public static String decodeText(String text) {
                // Same scheme as stringDecrypt, but with mask 0 each byte is just the previous
                // output XOR the current input, after the first byte is XORed with 0x0B.
                try {
                    int length = text.length() / 2;
                    char[] chars = text.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    byte mask = (byte) 0;
                    byte last = (byte) (bytes[0] ^ 0xb);
                    bytes[0] = last;
                    for (int i = 1; i < length; i++) {
                        last = (byte) (last ^ bytes[i] ^ mask);
                        bytes[i] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                // On failure the old rows and page stay as they were.
                viewBinding.srl.finishRefresh(false);
            }
        });
    }

    private void loadMoreData(FragmentVxatAppBinding viewBinding, RefreshLayout refreshLayout) {
        // Raised first so the URL asks for the next page; onFailure lowers it again.
        page++;
        HttpRequest request = new HttpRequest();
        request.url = stringDecrypt("", 29) + keyword + stringDecrypt("", 29) + page;
        request.execute().enqueue(new ResponseCallback(1) {

            @SuppressLint("SimpleDateFormat")
            @Override
            public final void onSuccess(final int code, Object response) {
                String resultString = (String) response;
                viewBinding.srl.finishLoadMore(true);
                try {
                    // Cleared so it holds only this page's rows.
                    morelistmap.clear();
                    String[] ll = Utils.cut(
                            Utils.cut(resultString, decodeText(""), decodeText(""))
                            , decodeText(""), "")
                            .split(decodeText(""));
                    if (0 != ll.length) {
                        for (String s : ll) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put(decodeText(""),
                                    Utils.cut(s, decodeText(""), decodeText("")));
                            hashMap.put(decodeText(""),
                                    Utils.cut(s, decodeText(""), decodeText("")));
                            hashMap.put(decodeText(""),
                                    Utils.cut(s, decodeText(""), decodeText("")));
                            hashMap.put(decodeText(""),
                                    Utils.cut(s, decodeText(""), decodeText("")
                                    ) + decodeText("") + Utils.cut(s, decodeText(""), decodeText("")));
                            morelistmap.add(hashMap);
                        }
                        // With 20 rows shown and 10 new, listmap grows to 30 and the insert range
                        // starts at 30 - 10 = 20 with count 10.
                        listmap.addAll(morelistmap);
                        viewBinding.rv.setItemViewCacheSize(listmap.size());
                        // Throws a NullPointerException, caught below, if no adapter has been set
                        // yet.
                        Objects.requireNonNull(viewBinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    }
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Decodes a hex string whose bytes are chained with XOR.
             */
            public static String decodeText(String text) {
                try {
                    int length = text.length() / 2;
                    char[] chars = text.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Mask 3 and first-byte constant 0x18 differ from the refresh callback's
                    // decodeText, so strings encoded for one do not decode with the other.
                    byte mask = (byte) 3;
                    byte last = (byte) (bytes[0] ^ 0x18);
                    bytes[0] = last;
                    for (int i = 1; i < length; i++) {
                        last = (byte) (last ^ bytes[i] ^ mask);
                        bytes[i] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                viewBinding.srl.finishLoadMore(false);
                // Restores the page index so a retry requests the same page.
                page--;
            }
        });
    }

    public static void refresh(VxatAppFragment at, FragmentVxatAppBinding viewBinding, SmartRefreshLayout vv) {
        // Delegates to the instance method so the listener lambdas can pass the fragment
        // explicitly.
        at.refreshData(viewBinding, vv);
    }

    public static void loadMore(VxatAppFragment at, FragmentVxatAppBinding viewBinding, RefreshLayout vv) {
        at.loadMoreData(viewBinding, vv);
    }
}
