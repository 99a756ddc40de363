/*
 * Shows a pull-to-refresh list of entries fetched over HTTP, and pages through it; the path given
 * at construction ends each request URL. lazyLoad fires autoRefresh, and the listener set in
 * onInitView calls refresh, which resets offset, fetches the first page and installs a new
 * HlxSqAppAdapter over listmap. The load-more listener moves offset on by 20, appends the next
 * page to that list and notifies the adapter of the inserted range, and rolls offset back when the
 * request or its parsing fails. Each callback picks the list out of the JSON object under the key
 * its own decryptKey builds.
 */
package com.app.fgrjk.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.HlxSqAppAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentMusicTwoBinding;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import util.ResponseCallback;

public class HlxSqAppFragment extends BaseFragment<FragmentMusicTwoBinding> {
    private Slider seekBar;
    private String path = "";
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(Looper.myLooper());
    // Keeps the seek bar in step with playback, once a second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                if (updateSeekBar) {
                    seekBar.setValue((int) position);
                }
            }
            // Reposts itself every time it runs, playing or not.
            handler.postDelayed(this, 1000L);
        }
    };
    private boolean updateSeekBar = true;
    /**
     * Shared by refresh, which replaces it, and by load-more, which appends to it in place.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Index of the first row of the last page requested, in steps of 20.
     */
    private int offset = 0;

    // the system re-creates a restored fragment through this one
    public HlxSqAppFragment() {
        // With a null path, string concatenation ends the request URL with the text "null".
        this(null);
    }

    public HlxSqAppFragment(String path){
        this.path = path;
    }



    @Override
    public void lazyLoad() {
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding binding, FragmentActivity requireActivity) {
        binding.rv.setItemViewCacheSize(9999);
        mediaPlayer = new MediaPlayer();
        // Refresh is passed the binding handed to this method, so its callback works on the same
        // views.
        binding.srl.setOnRefreshListener(layout -> refresh(binding, layout));
        binding.srl.setOnLoadMoreListener(v ->{
            // Advanced before the request and rolled back on failure, so the same page is asked
            // for again next time.
            offset = offset + 20;
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url = stringDecrypt("", 21) + offset + stringDecrypt("", 21) + path;
            httpRequest.request().send(new ResponseCallback(1) {
                public static String decryptKey() {
                    try {
                        char[] hexChars = "".toCharArray();
                        byte[] bytes = new byte[5];
                        for (int i = 0; i < 5; i++) {
                            // Two characters per byte, each read as a nibble from its position in
                            // a lookup alphabet.
                            bytes[i] = (byte) ((("".indexOf(hexChars[i * 2]) << 4) | "".indexOf(hexChars[i * 2 + 1])));
                        }

                        byte init = (byte) 119;
                        byte sedd = (byte) 6;
                        bytes[0] = (byte) (bytes[0] ^ init);
                        for (int i = 1; i < 5; i++) {
                            // Chained XOR: each byte also takes the byte before it, already
                            // decoded, so the order matters.
                            bytes[i] = (byte) (bytes[i] ^ (bytes[i - 1]) ^ sedd);
                        }
                        return new String(bytes, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                }
                @Override
                public void onSuccess(int success, Object object) {
                    String responseString = (String) object;
                    // The load-more indicator stops before parsing, so it stops even if the body
                    // is malformed.
                    binding.getRoot().finishLoadMore(true);
                    try {
                        HashMap<String, Object> oneListing;
                        Gson classGson = new Gson();
                        TypeToken<HashMap<String, Object>> classType = new TypeToken<HashMap<String, Object>>() {};
                        Object classObject = classGson.fromJson(responseString, classType.getType());
                        oneListing = (HashMap<String, Object>) classObject;
                        // The value under the key is turned back into JSON and read again, so that
                        // Gson builds an ArrayList of HashMaps.
                        String resGson = new Gson().toJson(oneListing.get(decryptKey()));
                        Gson listGson = new Gson();
                        TypeToken<ArrayList<HashMap<String, Object>>> listType = new TypeToken<ArrayList<HashMap<String, Object>>>() {};
                        Object listObject = listGson.fromJson(resGson, listType.getType());
                        morelistmap = (ArrayList<HashMap<String, Object>>) listObject;
                        listmap.addAll(morelistmap);
                        binding.rv.setItemViewCacheSize(listmap.size());
                        // With 40 rows shown and 20 new, listmap holds 60 and rows 40 to 59 are
                        // announced; this throws if refresh has not yet set an adapter.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    } catch (JsonSyntaxException | NullPointerException ex) {
                        ex.printStackTrace();
                        // Covers malformed JSON, a null page or no adapter; offset drops back, for
                        // example from 40 to 20.
                        offset = offset - 20;
                    }
                }

                @Override
                public void onError() {
                    binding.getRoot().finishLoadMore(false);
                    offset = offset - 20;
                }
            });
        });
    }

    // the player made with the view goes with it
    @Override
    public void onDestroyView() {
        // The player made in onInitView is released here and must not be touched afterwards.
        mediaPlayer.release();
        super.onDestroyView();
    }

    private String formatTime(int duration) {
        Date date = new Date(duration);
        // The duration is read as milliseconds since the epoch and formatted with a decoded
        // pattern.
        return new SimpleDateFormat(stringDecrypt("", 21)).format(date);
    }

    // Decodes an obfuscated hex string
    public static String stringDecrypt(String encrypted, int seed) {
        try {
            // Each pair of input characters gives one byte; any exception is caught and an empty
            // string is returned.
            int length = encrypted.length() / 2;
            char[] hexChars = encrypted.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((("".indexOf(hexChars[i * 2]) << 4) | "".indexOf(hexChars[i * 2 + 1])));
            }

            // For seed 21 the key is 0x15 ^ 0x59 = 0x4C (76).
            byte sedd = (byte) (seed ^ 0x59);
            // XOR with 0 leaves the first byte as parsed; only the later bytes are chained.
            bytes[0] = (byte) (bytes[0] ^ 0);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ (bytes[i - 1]) ^ sedd);
            }
            return new String(bytes, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private void refresh(FragmentMusicTwoBinding binding, RefreshLayout layout)
    {
        // Starts paging over, so the next load-more asks for offset 20.
        offset = 0;
         HttpRequest httpRequest = new HttpRequest();
        // The first page needs no offset in the URL, only the decoded prefix and path.
        httpRequest.url = stringDecrypt("", 21) + path;
        httpRequest.request().send(new ResponseCallback(1) {

            public static String decryptKey() {
                try {
                    char[] hexChars = "".toCharArray();
                    byte[] bytes = new byte[5];
                    for (int i = 0; i < 5; i++) {
                        bytes[i] = (byte) ((("".indexOf(hexChars[i * 2]) << 4) | "".indexOf(hexChars[i * 2 + 1])));
                    }

                    byte init = (byte) 41;
                    byte sedd = (byte) 27;
                    // The first byte is XORed with a fixed value, and the loop below XORs each
                    // later byte with the one before it, already decoded, and a second fixed
                    // value.
                    bytes[0] = (byte) (bytes[0] ^ init);
                    for (int i = 1; i < 5; i++) {
                        bytes[i] = (byte) (bytes[i] ^ (bytes[i - 1]) ^ sedd);
                    }
                    return new String(bytes, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onSuccess(int success, Object object) {
                String responseString = (String) object;
                // The indicator stops before parsing, so a malformed body still ends the refresh.
                binding.getRoot().finishRefresh(true);
                try {
                    HashMap<String, Object> oneListing;
                    Gson classGson = new Gson();
                    TypeToken<HashMap<String, Object>> classType = new TypeToken<HashMap<String, Object>>() {};
                    Object classObject = classGson.fromJson(responseString, classType.getType());
                    oneListing = (HashMap<String, Object>) classObject;
                    String resGson = new Gson().toJson(oneListing.get(decryptKey()));
                    Gson listGson = new Gson();
                    TypeToken<ArrayList<HashMap<String, Object>>> listType = new TypeToken<ArrayList<HashMap<String, Object>>>() {};
                    Object listObject = listGson.fromJson(resGson, listType.getType());
                    listmap = (ArrayList<HashMap<String, Object>>) listObject;
                    AutoTransition transition1 = new AutoTransition();
                    TransitionManager.beginDelayedTransition(binding.rv, transition1);
                    // A new adapter replaces the old one, and load-more relies on it being there.
                    BaseAdapter appAdapter = new HlxSqAppAdapter(listmap);
                    appAdapter.setOnItemClickListener(new listener.HlxAppItemClick());
                    binding.rv.setAdapter(appAdapter);

                } catch (JsonSyntaxException | NullPointerException ex) {
                ex.printStackTrace();
                }
            }


            @Override
            public void onError() {
                // Only the indicator is reset; offset is already 0, so nothing needs rolling back.
                binding.getRoot().finishRefresh(false);
            }
        });
    }
}
