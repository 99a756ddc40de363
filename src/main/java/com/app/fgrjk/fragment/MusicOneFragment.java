/*
 * Shows a paged, keyword-driven list of music items and plays a chosen item in a bottom sheet. A
 * pull-to-refresh fetches page zero through a separate callback, while load-more fetches the next
 * page and appends it to the shared list. Tapping an item leads to playMusic, which fetches the
 * item's details, opens the sheet, and hands the returned source to one MediaPlayer that is reused
 * for every track. A self-reposting runnable moves the sheet's slider to the play position once a
 * second, and onDestroyView stops it and releases the player.
 */
package com.app.fgrjk.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.app.appdetail.R;
import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.databinding.DialogMusicPlayBinding;
import com.app.fgrjk.databinding.FragmentMusicOneBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import actions.DialogClickListener;
import http.HttpRequest;
import listener.CompletionListener;
import listener.DismissListener;
import listener.LoadMoreListener;
import listener.PreparedListener;
import listener.RefreshListener;
import listener.ShowListener;
import util.ResponseCallback;
import util.Utils;

public class MusicOneFragment extends BaseFragment<FragmentMusicOneBinding> {
    /**
     * Created in onInitView and released in onDestroyView; each new track calls reset on this same
     * instance instead of making a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Re-pointed to the slider of the most recently opened sheet, so the runnable always drives
     * the visible one.
     */
    public Slider seekBar;
    /**
     * Holds every item loaded so far; load-more appends to it, and the insert range it reports
     * depends on this list's size.
     */
    ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Zero-based page counter: refresh sets it to 0, load-more raises it before the request and
     * lowers it again if the request fails.
     */
    private int pageIndex = 0;
    /**
     * When false, the runnable still reposts but leaves the slider where it is.
     */
    public boolean updateSeekBar = true;
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * Reposts itself every 1000 ms whether or not anything is playing, so it keeps running until
     * onDestroyView removes it; the millisecond position is cast to int for the slider.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                if (updateSeekBar) {
                    seekBar.setValue((int) position);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };
    private String keyword;

    private void doRefreshFirstPage(FragmentMusicOneBinding viewBinding, RefreshLayout refreshLayout) {
        pageIndex = 0;
        HttpRequest request = new HttpRequest();
        // The URL places the page index and keyword between three decoded fragments.
        request.url = stringDecrypt("", 4) + pageIndex + stringDecrypt("", 4) + keyword + stringDecrypt("", 4);
        request.build().enqueue(new MusicOneRefreshCallback(this, viewBinding));
    }

    private void doLoadNextPage(FragmentMusicOneBinding viewBinding, RefreshLayout refreshLayout) {
        // Raised before building the URL so the request asks for the next page.
        pageIndex = pageIndex + 1;
        HttpRequest request = new HttpRequest();
        request.url = stringDecrypt("", 4) + pageIndex + stringDecrypt("", 4) + keyword + stringDecrypt("", 4);
        request.build().enqueue(new ResponseCallback(1) {
            @Override
            public void onSuccess(int statusCode, Object response) {
                String s = (String) response;
                // Ends the load-more spinner before parsing, so it stops even if the body turns
                // out to be malformed.
                viewBinding.getRoot().finishLoadMore(true);
                try {
                    HashMap map = new Gson().fromJson(s, new LoadMoreMapTypeToken().getType());
                    // Serialising the list value back to JSON and parsing it with the list token
                    // turns Gson's generic result into a typed list of maps.
                    morelistmap = new Gson().fromJson(new Gson().toJson(map.get(decodeListKey())), new LoadMoreListTypeToken().getType());
                    listmap.addAll(morelistmap);
                    viewBinding.rv.setItemViewCacheSize(listmap.size());
                    // The insert starts at the old size; with 20 items shown and 10 arriving,
                    // listmap becomes 30 and rows 20 to 29 are inserted.
                    Objects.requireNonNull(viewBinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Decodes the hex-encoded, XOR-chained key of the list in the response.
            public static String decodeListKey() {
                try {
                    char[] chars = "".toCharArray();
                    byte[] bytes = new byte[7];
                    // Each pair of characters forms one byte, the first giving the high four bits
                    // and the second the low four, so seven bytes need fourteen characters.
                    for (int i = 0; i < 7; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    byte key = (byte) 25;
                    // The first byte is XORed with 0x51; each later output byte is the previous
                    // output XORed with the input byte and the key 25.
                    byte current = (byte) (bytes[0] ^ 0x51);
                    bytes[0] = current;
                    for (int i = 1; i < 7; i++) {
                        current = (byte) (current ^ bytes[i] ^ key);
                        bytes[i] = current;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                viewBinding.getRoot().finishLoadMore(false);
                // Rolling the counter back makes the next load-more ask for the same page again.
                pageIndex = pageIndex - 1;
            }
        });
    }

    public final void playMusic(HashMap<String, Object> item) {
        HttpRequest request = new HttpRequest();
        // The URL is built from a value read out of the tapped item, and one header carries the
        // system default WebView user agent.
        request.url = stringDecrypt("", 4) + item.get(stringDecrypt("", 4)) + stringDecrypt("", 4);
        request.addHeader(stringDecrypt("", 4), WebSettings.getDefaultUserAgent(context));
        request.addHeader(stringDecrypt("", 4), stringDecrypt("", 4) + keyword);
        request.build().enqueue(new ResponseCallback(1) {
            @Override
            public void onSuccess(int statusCode, Object response) {
                String s = (String) response;
                // The loading dialog is dismissed on both the success and the failure path.
                Utils.loadingDialog.dismiss();
                try {
                    HashMap map = new Gson().fromJson(s, new PlayMapTypeToken().getType());
                    DialogMusicPlayBinding viewBinding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.MusicSheetDialog);
                    bottomSheetDialog.setContentView(viewBinding.getRoot());
                    bottomSheetDialog.setOnShowListener(new ShowListener(MusicOneFragment.this, bottomSheetDialog, viewBinding));
                    bottomSheetDialog.setOnDismissListener(new DismissListener(MusicOneFragment.this));
                    bottomSheetDialog.show();
                    // If the sheet has no window, requireNonNull throws and the catch below ends
                    // the setup.
                    Objects.requireNonNull(bottomSheetDialog.getWindow()).setWindowAnimations(R.style.MusicSheetAnimation);
                    Utils.setRoundCorners(context, viewBinding.getRoot(), 24, 24, 0, 0);
                    viewBinding.title.setText(String.valueOf(item.get(decodeString(""))));
                    viewBinding.subTitle.setText(String.valueOf(item.get(decodeString(""))));
                    seekBar = viewBinding.seekbar;
                    try {
                        // reset puts the shared player back to idle, which setDataSource needs
                        // when a previous track was loaded; prepareAsync returns at once and
                        // PreparedListener is called when the source is ready.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(String.valueOf(map.get(decodeString(""))));
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new PreparedListener(MusicOneFragment.this));
                        // CompletionListener is given the sheet, so the end of a track is handled
                        // against the dialog that shows it.
                        mediaPlayer.setOnCompletionListener(new CompletionListener(bottomSheetDialog));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    viewBinding.button1.setOnClickListener(new DialogClickListener(5, bottomSheetDialog));
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Decodes a hex-encoded, XOR-chained string.
            public static String decodeString(String encoded) {
                try {
                    // Half the input length gives the byte count, so a trailing odd character is
                    // ignored; here the first byte is XORed with 0x18 and the chain key is 6.
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    byte key = (byte) 6;
                    byte current = (byte) (bytes[0] ^ 0x18);
                    bytes[0] = current;
                    for (int i = 1; i < length; i++) {
                        current = (byte) (current ^ bytes[i] ^ key);
                        bytes[i] = current;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                Utils.loadingDialog.dismiss();
            }
        });
    }

    // the system re-creates a restored fragment through this one
    public MusicOneFragment() {
        this(null);
    }

    /**
     * The keyword goes into the list URLs and into one playback header.
     */
    public MusicOneFragment(String keyword) {
        this.keyword = keyword;
    }

    public final String formatTime(int time) {
        // Date treats the int as epoch milliseconds, so the result is formatted in the device's
        // default time zone.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(stringDecrypt("", 4));
        return sdf.format(date);
    }

    // Decodes a hex-encoded, XOR-chained string; the chain key is derived from the given number.
    public static String stringDecrypt(String encoded, int salt) {
        try {
            // Any exception during decoding is printed and an empty string is returned instead.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "".indexOf(chars[index]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
            }
            // With the salt 4 used throughout this class, the key is 4 ^ 0x54 = 0x50.
            byte key = (byte) (salt ^ 0x54);
            byte current = (byte) (bytes[0] ^ 0x33);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static entry points let the refresh and load-more listeners reach the private page methods.
     */
    public static void dispatchRefresh(MusicOneFragment fragment, FragmentMusicOneBinding viewBinding,
            SmartRefreshLayout layout) {
        fragment.doRefreshFirstPage(viewBinding, layout);
    }

    public static void dispatchLoadMore(MusicOneFragment fragment, FragmentMusicOneBinding viewBinding,
            RefreshLayout refreshLayout) {
        fragment.doLoadNextPage(viewBinding, refreshLayout);
    }

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener set in onInitView, so the first page loads when
        // the fragment is first shown.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicOneBinding viewBinding, FragmentActivity context) {
        // A very large cache keeps created rows instead of rebinding them.
        viewBinding.rv.setItemViewCacheSize(9999);
        mediaPlayer = new MediaPlayer();
        // Both listeners receive this fragment and the binding, which they pass back through the
        // static dispatch methods.
        viewBinding.srl.setOnRefreshListener(new RefreshListener(this, viewBinding, 0));
        viewBinding.srl.setOnLoadMoreListener(new LoadMoreListener(this, viewBinding, 0));
    }

    // the player made with the view goes with it
    @Override
    public void onDestroyView() {
        // Removing the runnable first keeps it from calling isPlaying on a released player, which
        // would throw IllegalStateException.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
        super.onDestroyView();
    }

    /**
     * Replacing the keyword and auto-refreshing reloads from page zero with the new search.
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        binding.srl.autoRefresh();
    }
}
