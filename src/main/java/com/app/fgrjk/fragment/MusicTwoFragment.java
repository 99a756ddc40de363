/*
 * Shows a paged, pull-to-refresh list of tracks fetched by POST for the query given at
 * construction, and plays a tapped track in one shared MediaPlayer. onInitView creates the player
 * and registers the refresh and load-more listeners, and lazyLoad then triggers a refresh. A
 * refresh loads page 1 and installs a new adapter, while each load-more appends the next page to
 * listmap. A Handler runnable polls the player once a second to move the slider, and onDestroyView
 * stops that polling and releases the player. Request URLs, parameter names and some parameter
 * values come from stringDecrypt.
 */
package com.app.fgrjk.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.MusicTwoAdapter;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.FragmentMusicTwoBinding;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import http.RequestParams;
import util.ResponseCallback;

public class MusicTwoFragment extends BaseFragment<FragmentMusicTwoBinding> {

    /**
     * Sent as the last request parameter of both the first-page and load-more requests; it stays
     * null when the no-argument constructor is used.
     */
    private String query;
    ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Holds the last page requested, not the last page received: load-more raises it before the
     * request and lowers it again on failure.
     */
    private int pageIndex = 1;

    public MediaPlayer mediaPlayer;

    // the system re-creates a restored fragment through this one
    public MusicTwoFragment() {
        // Delegates with a null query, so a fragment re-created this way posts its requests
        // without a search term.
        this(null);
    }

    public MusicTwoFragment(String query) {
       this.query = query;
    }

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener that onInitView registers, which runs
        // requestFirstPage, so onInitView must have run before this.
        binding.srl.autoRefresh();
    }

    private void requestFirstPage(FragmentMusicTwoBinding binding, SmartRefreshLayout srl) {
        // Each refresh starts paging again from 1, so a later load-more asks for page 2.
        pageIndex = 1;
        RequestParams requestParams = new RequestParams();
        requestParams.url = stringDecrypt("", 5);
        requestParams.addParam(stringDecrypt("", 5), stringDecrypt("", 5));
        requestParams.addParam(stringDecrypt("", 5), String.valueOf(pageIndex));
        requestParams.addParam(stringDecrypt("", 5), stringDecrypt("", 5));
        requestParams.addParam(stringDecrypt("", 5), query);
        requestParams.post().enqueue(new ResponseCallback(1) {
            @Override
            public void onSuccess(int code, Object o) {
                String msg = (String) o;
                // The refresh indicator is closed before parsing, so it stops even when the body
                // then fails to parse.
                binding.getRoot().finishRefresh(true);

                try {
                    // The whole list is replaced and a new adapter is built around it, which drops
                    // any rows appended by earlier load-more calls.
                    listmap = new Gson().fromJson(msg, new MusicListType().getType());
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());;;
                    MusicTwoAdapter musicTwoAdapter = new MusicTwoAdapter(listmap);
                    musicTwoAdapter.setOnItemClickListener((view, map, position) -> {
                        String filePath = String.valueOf(((HashMap<String, Object>) MusicTwoFragment.this.listmap.get(position)).get(""));
                        if (filePath.endsWith("")) {
                        } else {
                            try {
                                // reset returns the shared player to its idle state so it can take
                                // a new data source, even if another track is still playing.
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource("");
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Playback starts only once asynchronous preparation
                                        // finishes, and progress polling begins one second after
                                        // that.
                                        mp.start();
                                        // 更新 SeekBar（进度条）
                                        handler.postDelayed(runnable, 1000);
                                    }
                                });
                                // After a track ends the polling stops and the player is released,
                                // then replaced by a new instance, because a released player
                                // cannot be reset for the next tap.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // 播完后停止runnable
                                        if (handler != null && runnable != null) {
                                            handler.removeCallbacks(runnable);;;
                                        }
                                        // 停止播放
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        // a fresh player for the next item
                                        mediaPlayer = new MediaPlayer();
                                    }
                                });
                                // prepareAsync returns at once, and the OnPreparedListener set
                                // above does the actual start.
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    binding.rv.setAdapter(musicTwoAdapter);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Reports a failed refresh so the indicator closes; the current list is kept.
                binding.getRoot().finishRefresh(false);
            }
        });
    }

    @Override
    public void onInitView(@Nullable Bundle savedInstanceState, @NonNull FragmentMusicTwoBinding binding, @NonNull FragmentActivity mActivity) {
        // A very large cache size keeps rows that scroll away as built views instead of rebinding
        // them.
        binding.rv.setItemViewCacheSize(9999);
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(refreshLayout -> requestFirstPage(binding, (SmartRefreshLayout) refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request, so the request asks for the next page.
            pageIndex = pageIndex + 1;
            RequestParams requestParams = new RequestParams();
            requestParams.url = stringDecrypt("", 5);
            requestParams.addParam(stringDecrypt("", 5), stringDecrypt("", 5));
            requestParams.addParam(stringDecrypt("", 5), String.valueOf(pageIndex));
            requestParams.addParam(stringDecrypt("", 5), stringDecrypt("", 5));
            requestParams.addParam(stringDecrypt("", 5), query);
            requestParams.post().enqueue(new ResponseCallback(1) {
                @Override
                public void onSuccess(int code, Object o) {
                    String msg = (String) o;
                    binding.getRoot().finishLoadMore(true);
                    try {
                        morelistmap = new Gson().fromJson(msg, new MusicPageType().getType());
                        // New rows are appended to the same listmap field that item clicks read by
                        // position.
                        listmap.addAll(morelistmap);
                        // The cache size grows with the list so every loaded row stays cached.
                        binding.rv.setItemViewCacheSize(listmap.size());
                        // The insert range starts at the old size: with 20 rows and 20 new ones,
                        // the size becomes 40, so it starts at 40 − 20 = 20 with a count of 20.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    binding.getRoot().finishLoadMore(false);
                    // Rolls the page back so the next load-more asks again for the page that
                    // failed: a failure on page 3 returns to 2, and the next swipe requests 3
                    // again.
                    pageIndex = pageIndex - 1;
                }
            });
        });;
    }

    // the player made with the view goes with it
    @Override
    public void onDestroyView() {
        // Polling is removed first so the runnable cannot touch the player after release.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
        super.onDestroyView();
    }

    public Slider seekBar;
    /**
     * When false, the runnable leaves the slider where it is while the player keeps playing.
     */
    boolean seekEnabled = true;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so the
     * runnable runs on that thread.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The slider is updated only while the player is playing, and the position in
            // milliseconds is narrowed to int before it is set.
            if (mediaPlayer.isPlaying()) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                if (seekEnabled) {
                    seekBar.setValue((int) currentPosition);
                }
            }
            // The runnable re-posts itself every second whether or not the player is playing,
            // until removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };;

    public final String formatTime(int milliseconds) {
        // The milliseconds are treated as an offset from the epoch, and the Date is formatted with
        // a pattern decoded by stringDecrypt, using a new formatter on each call.
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(stringDecrypt("", 5));
        return simpleDateFormat.format(date);
    }

    // 解码内置字符串
    public static String stringDecrypt(String encoded, int key) {
        try {
            // Every two characters make one byte, so a trailing odd character is ignored. An input
            // under two characters gives an empty array, and bytes[0] then throws into the catch
            // below.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                // The first character's index in the lookup string gives the high four bits, and
                // the second character's index gives the low four bits.
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // With key 5, the mask is 5 ^ 0x28 = 0x2D.
            byte mask = (byte) (key ^ 0x28);
            byte current = (byte) (bytes[0] ^ 0x42);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                // Each output byte is the previous output byte XOR the current input byte XOR the
                // mask, so changing one input byte changes every byte after it.
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 解码内置字符串（列表回调使用的密钥）
    public static String callbackStringDecrypt(String encoded) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // Uses the same decoding steps as stringDecrypt, but with a fixed mask of 39 and a
            // first-byte constant of 0x4d instead of values derived from a key.
            byte mask = (byte) 39;
            byte current = (byte) (bytes[0] ^ 0x4d);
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
}
