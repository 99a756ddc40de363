/*
 * Shows the contents of a shared folder from a web page and lets the user pull to refresh or load
 * more pages. A refresh fetches the page URL passed in the intent, extracts several form values
 * and an optional description from the HTML, and builds folder rows into listmap. It then posts
 * those values to a second URL built from the share URL. Load-more reuses the stored values with
 * the page number pg raised by one, and lowers it again on failure. The encoded strings are
 * decoded at run time by three rolling-XOR helpers that differ only in their key and first-byte
 * mask.
 */
package com.app.appdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityLanzouFolderBinding;
import com.app.fgrjk.databinding.DialogTextBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import http.RequestParams;
import util.ResponseCallback;
import util.Utils;

public class LanzouFolderActivity extends BaseActivity<ActivityLanzouFolderBinding> {
    HashMap<String,Object>map=new HashMap<>();
    /**
     * Rows for the list. A refresh clears it and appends the parsed folder rows first.
     */
    public ArrayList<HashMap<String,Object>>listmap=new ArrayList<>();
    public ArrayList<HashMap<String,Object>>list=new ArrayList<>();
    private String str;
    private String lx;
    private String fid;
    private String uid;
    /**
     * Page number kept as a decimal string because it is sent as a request parameter. Load-more
     * parses it, adds one, and rolls it back on failure.
     */
    String pg;
    private String rep;
    private String t;
    private String k;
    private String up;
    private String vip;
    /**
     * Folder rows parsed from the page body during a refresh. They are copied into listmap after
     * parsing.
     */
    private ArrayList<HashMap<String,Object>>folder=new ArrayList<>();
    HashMap<String,Object>map1=new HashMap<>();
    ArrayList<HashMap<String,Object>>listmap1=new ArrayList<>();

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Makes the status and navigation bars transparent, colours the status bar, and requests
        // light status-bar icons. Dark navigation icons are chosen from the current uiMode.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarColor(R.color.M3);
        bar.transparentNavigationBar();
        bar.statusBarDarkFont(false);
        bar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        bar.init();

        binding.back.setOnClickListener(view -> {
            onBackPressed();
        });

        // Rounds only the top two corners of cardOne (18 each) and all four corners of cardTwo (24
        // each).
        Utils.setRoundCorners(context, binding.cardOne,18,18,0,0);
        Utils.setRoundCorners(context, binding.cardTwo,24,24,24,24);
        // Runs after the click handlers and corner styling are set, because initData ends by
        // starting the first refresh.
        initData();

        // Tapping the description card opens a bottom sheet with the full description text, a
        // close button and a copy button.
        binding.contentCard.setOnClickListener(view -> {
            DialogTextBinding db = DialogTextBinding.inflate(LayoutInflater.from(context));
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.Theme_Bottomsheet);
            dialog.setContentView(db.getRoot());
            dialog.setOnShowListener(dialogInterface -> {
                // design_bottom_sheet is the container view that the Material bottom sheet dialog
                // wraps its content in, and its behavior is attached there.
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                // Opens the sheet fully expanded rather than at its peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) db.line.getLayoutParams();
                        // Scales the handle line's width with the slide: slideOffset 0 gives 40dp,
                        // 1 gives 80dp, and -1 shrinks it to 0dp.
                        params.width = Utils.dp(context, (slideOffset + 1) * 40);
                        db.line.setLayoutParams(params);

                    }
                });
            });
            dialog.show();
            dialog.getWindow().setWindowAnimations(R.style.Animation_Design_Bottomsheet);
            Utils.setRoundCorners(context, db.getRoot(), 24, 24, 0, 0);
            // Shows the same text that the refresh placed in binding.content.
            db.subTitle.setText(String.valueOf(binding.content.getText()));
            db.button1.setOnClickListener(unused -> dialog.dismiss());
            db.button2.setOnClickListener(unused -> {
                dialog.dismiss();
                // The system service name, clip label and toast text all come from stringDecrypt
                // with seed 92.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(stringDecrypt("",92));
                cmb.setPrimaryClip(ClipData.newPlainText(stringDecrypt("",92), String.valueOf(binding.content.getText())));
                Toast.makeText(context, stringDecrypt("",92), Toast.LENGTH_SHORT).show();
            });

        });
    }

    private void initData() {
        binding.srl.setOnRefreshListener(l -> {
            // Clears all three row lists so the refresh rebuilds from the page's first result set
            // instead of appending to old rows.
            listmap.clear();
            list.clear();
            folder.clear();
            try {
                HttpRequest req = new HttpRequest();
                // The page URL comes from an intent extra. The request sends the WebView default
                // user agent as a header.
                req.url = getIntent().getStringExtra(stringDecrypt("",92));
                req.addHeader(stringDecrypt("",92), WebSettings.getDefaultUserAgent(context));
                req.call().enqueue(new LanzouFolderActivityCallback(LanzouFolderActivity.this) {
                    @Override
                    public final void onResult(int responseCode, Object response) {
                        String body = (String) response;
                        try {
                            // section is a slice of the body. Most form values are extracted from
                            // it rather than from the whole page.
                            String section= Utils.cut(body, decryptText(""), decryptText(""));
                            lx= Utils.cut(section, decryptText(""), decryptText(""));
                            fid= Utils.cut(section, decryptText(""), decryptText(""));
                            uid= Utils.cut(section, decryptText(""), decryptText(""));
                            // pg, t and k are two-step lookups. A name is first cut from section,
                            // then that name plus a suffix marks where the value is cut from the
                            // full body.
                            pg= Utils.cut(body, Utils.cut(section, decryptText(""), decryptText("")) + decryptText(""), decryptText(""));
                            rep= Utils.cut(section, decryptText(""), decryptText(""));
                            t= Utils.cut(body, Utils.cut(section, decryptText(""), decryptText("")) + decryptText(""), decryptText(""));
                            k= Utils.cut(body, Utils.cut(section, decryptText(""), decryptText("")) + decryptText(""), decryptText(""));
                            up= Utils.cut(section, decryptText(""), decryptText(""));
                            // Shows the description card with a 400 ms auto transition only when
                            // the body contains the description marker. Otherwise the card is
                            // hidden.
                            if (body.contains(decryptText(""))){
                                TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(400));
                                binding.contentCard.setVisibility(View.VISIBLE);
                                binding.content.setText(Utils.cut(body, decryptText(""), decryptText("")));
                            }else binding.contentCard.setVisibility(View.GONE);
                            // Folder parsing has its own try, so a malformed folder block is only
                            // logged and the second request below is still sent.
                            try {
                                if (body.contains(decryptText(""))){
                                    String[] vips=Utils.cut(body, decryptText(""),"").split(decryptText(""));
                                    if (vips.length != 0) {
                                        for (String vip333 : vips) {
                                            // Each folder row holds three fields cut from its
                                            // block, plus a fixed fourth entry decoded from a
                                            // constant.
                                            HashMap<String,Object> map1 = new HashMap<>();
                                            map1.put(decryptText(""),Utils.cut(vip333,decryptText(""),decryptText("")));
                                            map1.put(decryptText(""),Utils.cut(vip333,decryptText(""),decryptText("")));
                                            map1.put(decryptText(""),Utils.cut(vip333,decryptText(""),decryptText("")));
                                            map1.put(decryptText(""),decryptText(""));
                                            folder.add(map1);
                                        }
                                        // Rows are appended to listmap once, after the loop, so
                                        // the folder rows come before anything added later.
                                        listmap.addAll(folder);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            RequestParams pr = new RequestParams();
                            String urlPrefix = decryptText("");
                            String shareUrl = getIntent().getStringExtra(decryptText(""));
                            // A missing share URL throws here and is caught below, which ends the
                            // refresh as failed.
                            Objects.requireNonNull(shareUrl);
                            // The target URL is the decoded prefix, then a piece cut from the
                            // share URL, then a decoded suffix.
                            pr.url = urlPrefix+ Utils.cut(shareUrl, decryptText(""), decryptText(""))+decryptText("");
                            pr.addHeader(decryptText(""), WebSettings.getDefaultUserAgent(context));
                            pr.addParam(decryptText(""), lx);
                            pr.addParam(decryptText(""), fid);
                            pr.addParam(decryptText(""), uid);
                            pr.addParam(decryptText(""), pg);
                            pr.addParam(decryptText(""), rep);
                            pr.addParam(decryptText(""), t);
                            pr.addParam(decryptText(""), k);
                            pr.addParam(decryptText(""), up);
                            // On success the refresh is not finished here. The response goes to
                            // LanzouFolderRefreshCallback, built with this callback.
                            pr.create().enqueue(new LanzouFolderRefreshCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            binding.srl.finishRefresh(false);
                        }
                    }

                    // Decodes a hex string with a rolling XOR.
                    public static String decryptText(String s) {
                        // Each pair of characters becomes one byte. A character's index in the
                        // lookup string gives the high nibble for the first character and the low
                        // nibble for the second.
                        try {
                            int length = s.length() / 2;
                            char[] chars = s.toCharArray();
                            byte[] bytes = new byte[length];
                            for (int i = 0; i < length; i++) {
                                int pos = i * 2;
                                int high = "".indexOf(chars[pos]) << 4;
                                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                            }
                            byte key = (byte) 52;
                            // Only the first byte is XORed with the fixed mask 0x40. Each later
                            // byte is XORed with the previous decoded byte and key 52 (0x34). For
                            // example, hex bytes 0x10, 0x20 decode to 0x50, then 0x50^0x20^0x34 =
                            // 0x44.
                            byte last = (byte) (bytes[0] ^ 0x40);
                            bytes[0] = last;
                            for (int i = 1; i < length; i++) {
                                last = (byte) (last ^ bytes[i] ^ key);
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
                        // A failed page fetch ends the refresh gesture as unsuccessful. The lists
                        // stay cleared.
                        binding.srl.finishRefresh(false);
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }
        });
        binding.srl.setOnLoadMoreListener(l -> {
            try {
                // Raises the page before the request, for example from "3" to "4". If pg is null
                // or not numeric, parseInt throws before the assignment, so pg is left unchanged
                // and the error is caught below.
                pg=String.valueOf(Integer.parseInt(pg) + 1);
                HttpRequest req = new HttpRequest();
                req.url = getIntent().getStringExtra(stringDecrypt("",92));
                req.addHeader(stringDecrypt("",92), WebSettings.getDefaultUserAgent(context));
                // Fetches the page again so the second request is sent with the same form values,
                // now carrying the new page number.
                req.call().enqueue(new LanzouFolderMorePageCallback(LanzouFolderActivity.this) {
                    @Override
                    public final void onResult(int responseCode, Object response) {
                        String body = (String) response;
                        try {
                            Utils.cut(body, decryptText(""), decryptText(""));
                            RequestParams pr = new RequestParams();
                            String urlPrefix = decryptText("");
                            String shareUrl = getIntent().getStringExtra(decryptText(""));
                            Objects.requireNonNull(shareUrl);
                            pr.url = urlPrefix+ Utils.cut(shareUrl, decryptText(""), decryptText(""))+decryptText("");
                            pr.addHeader(decryptText(""), WebSettings.getDefaultUserAgent(context));
                            pr.addParam(decryptText(""), lx);
                            pr.addParam(decryptText(""), fid);
                            pr.addParam(decryptText(""), uid);
                            pr.addParam(decryptText(""), pg);
                            pr.addParam(decryptText(""), rep);
                            pr.addParam(decryptText(""), t);
                            pr.addParam(decryptText(""), k);
                            pr.addParam(decryptText(""), up);
                            // The next page's response is handed to LanzouFolderCallback, built
                            // with this callback.
                            pr.create().enqueue(new LanzouFolderCallback(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            binding.srl.finishLoadMore(false);
                            // Undoes the increment so the next load-more asks for the same page
                            // again, for example from "4" back to "3".
                            pg = String.valueOf(Integer.parseInt(pg) - 1);
                        }
                    }

                    // Decodes a hex string with a rolling XOR.
                    public static String decryptText(String s) {
                        try {
                            int length = s.length() / 2;
                            char[] chars = s.toCharArray();
                            byte[] bytes = new byte[length];
                            for (int i = 0; i < length; i++) {
                                int pos = i * 2;
                                int high = "".indexOf(chars[pos]) << 4;
                                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                            }
                            // Same scheme as the refresh decoder, but with key 41 (0x29) and
                            // first-byte mask 0x2d.
                            byte key = (byte) 41;
                            byte last = (byte) (bytes[0] ^ 0x2d);
                            bytes[0] = last;
                            for (int i = 1; i < length; i++) {
                                last = (byte) (last ^ bytes[i] ^ key);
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
                        binding.srl.finishLoadMore(false);
                        // Both failure paths end the load-more as failed and step pg back by one,
                        // which keeps page numbers in step with what has been loaded.
                        pg = String.valueOf(Integer.parseInt(pg) - 1);
                    }
                });
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        });
          // Starts the first load. It must come after both listeners are registered, since the
          // refresh listener does the actual work.
          binding.srl.autoRefresh();
    }

    // Decodes a hex string with a rolling XOR keyed by the given seed.
    public static String stringDecrypt(String s, int i) {
        // Same hex-pair decoding as the nested helpers, but the key comes from the caller's seed.
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int pos = j * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[j] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // The key is the seed XORed with 0x4a. For example, seed 92 (0x5c) gives 0x5c^0x4a =
            // 0x16. The first byte always uses the mask 0x6e.
            byte key = (byte) (i ^ 0x4a);
            byte last = (byte) (bytes[0] ^ 0x6e);
            bytes[0] = last;
            for (int j = 1; j < length; j++) {
                last = (byte) (last ^ bytes[j] ^ key);
                bytes[j] = last;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // As in the other decoders, any failure logs the exception and returns an empty string
            // instead of throwing.
            e.printStackTrace();
            return "";
        }
    }
}
