/*
 * Shows a web page in an embedded AgentWeb view and takes both the toolbar title and the page
 * address from intent extras. When the page starts a download, a three-button dialog appears. One
 * button queues the file with the Aria downloader under a name built by downloadFileName and then
 * opens DownActivity. Another fires an intent carrying the address, and the third copies the
 * address to the clipboard. A floating icon card morphs into a switch list and back, and the back
 * key walks the page history before closing the screen.
 */
package com.app.appdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.fgrjk.adapter.SwitchListAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityBrowserBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import morph.ViewMorpher;
import util.Utils;
import utils.FileUtils;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> {

    /**
     * Reads the input two characters at a time, and each pair gives one byte whose high and low
     * nibbles are the two characters' positions in a lookup alphabet; an odd trailing character is
     * ignored. The first byte is XORed with a fixed constant, and each later byte with the
     * previous decoded byte and a key-derived mask. The bytes then become a string in a named
     * charset. Any exception is printed and the fallback value is returned.
     */
    public static String stringDecrypt(String string, int key) {
        try {
            int alphabet_size = string.length() / 2;
            char[] blah = string.toCharArray();
            byte[] buffer = new byte[alphabet_size];
            for (int i = 0; i < alphabet_size; i++) {
                buffer[i] = (byte) ((("").indexOf(blah[i * 2]) << 4) | ("").indexOf(blah[i * 2 + 1]));
            }
            // With key 70, as at every call here, the mask is 0x46 ^ 0x29 = 0x6F.
            byte mask = (byte) (key ^ 0x29);
            buffer[0] ^= 0x68;
            for (int i = 1; i < alphabet_size; i++) {
                // buffer[i - 1] is already decoded, so each byte depends on every byte before it
                // and the loop has to run forward from index 1.
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ mask);
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Set only in initActivity; onDestroy and onBackPressed dereference it, so both rely on
     * initActivity having run.
     */
    public AgentWeb mAgentWeb;

    /**
     * URL loading falls through to the AgentWeb default, while page-start events are taken with no
     * action and no call to the superclass.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };
    /**
     * The title callback only defers to the superclass, so the toolbar keeps the title set from
     * the intent extra instead of the page's own title.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar ib = ImmersionBar.with(this);
        ib.transparentStatusBar();
        ib.statusBarColor(R.color.bg_color);
        ib.transparentNavigationBar();
        ib.statusBarDarkFont(false);
        // 33 = night mode with normal UI type
        ib.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        ib.init();

        binding.back.setOnClickListener(view -> {
            onBackPressed();
        });

        Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
        binding.title.setText(getIntent().getStringExtra(stringDecrypt("", 70)));

        // The web view fills binding.scroll through -1 (match_parent) layout params, shows a
        // progress indicator in R.color.color, uses the DERECT way to open other pages, intercepts
        // unknown URLs and loads the address from an intent extra.
        mAgentWeb = AgentWeb.with(BrowserActivity.this)
                .setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.color))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(stringDecrypt("", 70)));
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // The three buttons are created with null listeners, and the real ones are attached in the
        // show listener, because getButton only returns the buttons once the dialog is shown.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            final AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                    .setPositiveButton(stringDecrypt("", 70), null)
                    .setNegativeButton(stringDecrypt("", 70), null)
                    .setNeutralButton(stringDecrypt("", 70), null)
                    .create();

            dialog.setTitle(stringDecrypt("", 70));
            dialog.setMessage(stringDecrypt("", 70));

            dialog.setOnShowListener(dialogInterface -> {
                final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                positive.setOnClickListener(view -> {
                    dialog.dismiss();

                    // Permission and occupied-path checks are skipped, an intent extra is stored
                    // in the task's extended field, and the target path joins the storage root,
                    // the app name and the name from downloadFileName with decoded strings between
                    // them.
                    Aria.download(context)
                            .load(url)
                            .ignoreCheckPermissions()
                            .ignoreFilePathOccupy()
                            .setExtendField(getIntent().getStringExtra(stringDecrypt("", 70)))
                            .setFilePath(FileUtils.getRootPath() + stringDecrypt("", 70) +
                                    getString(R.string.app_name) + stringDecrypt("", 70) +
                                    downloadFileName(url, contentDisposition, mimetype)
                            )
                            .create();

                    startActivity(new Intent(context, DownActivity.class));
                });
                negative.setOnClickListener(view -> {
                    dialog.dismiss();
                    // The action comes from a decoded string; the catch keeps the screen alive
                    // when startActivity throws, for example when no activity handles the intent.
                    try {
                        Uri u = Uri.parse(url);
                        Intent i = new Intent();
                        i.setAction(stringDecrypt("", 70));
                        i.setData(u);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                neutral.setOnClickListener(view -> {
                    dialog.dismiss();
                    ((ClipboardManager) context.getSystemService(stringDecrypt("", 70))).setPrimaryClip(ClipData.newPlainText(stringDecrypt("", 70), url));
                    // A short toast confirms the copy.
                    Toast.makeText(context, stringDecrypt("", 70), Toast.LENGTH_SHORT).show();
                });
            });
            dialog.show();
            // The width is set after show(), once the window exists. A 1080-pixel screen gives
            // 1080 / 10 * 9 = 972 pixels. Because integer division comes first, a 1085-pixel
            // screen also gives 108 * 9 = 972.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
            dialog.getWindow().setAttributes(layoutParams);
        });


        // Labels pair with values by index, and each switch-list row is a map holding one label
        // and one value under two decoded keys.
        String[] contents = {
                stringDecrypt("", 70),
                stringDecrypt("", 70),
                stringDecrypt("", 70)
        };

        String[] values = {
                "",
                "",
                ""
        };

        ArrayList<HashMap<String, Object>> maps = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(stringDecrypt("", 70), contents[i]);
            map.put(stringDecrypt("", 70), values[i]);
            maps.add(map);
        }
        SwitchListAdapter adapter = new SwitchListAdapter(maps);

        adapter.setOnItemClickListener((view, data, position) -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            // The order of the last two arguments sets the morph direction: here it goes from the
            // list card to the icon card, and the iconCard listener below swaps them.
            ViewMorpher.morph(binding.getRoot(), binding.switchCard, binding.iconCard);

            // The selected item is compared but triggers no action
            contents[0].equals(data.get(stringDecrypt("", 70)));
            contents[1].equals(data.get(stringDecrypt("", 70)));
        });

        binding.switchRv.setAdapter(adapter);
        // Tapping the overlay collapses the list the same way choosing an item does.
        binding.switchLayout.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.INVISIBLE);
            ViewMorpher.morph(binding.getRoot(), binding.switchCard, binding.iconCard);
        });
        binding.iconCard.setOnClickListener(view -> {
            binding.switchLayout.setVisibility(View.VISIBLE);
            ViewMorpher.morph(binding.getRoot(), binding.iconCard, binding.switchCard);
        });

        initData();
    }

    private void initData() {

    }

    /**
     * URLUtil.guessFileName builds the name from the Content-Disposition header, the URL and the
     * MIME type. Path separators then become underscores so the name stays one path component, and
     * "." or ".." become "_" or "__". For example, "a%2Fb.pdf" decodes to "a/b.pdf" and ends as
     * "a_b.pdf".
     */
    private static String downloadFileName(String url, String contentDisposition, String mimetype) {
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // a '%' that starts no escape leaves the name as it came
        try {
            // The one-argument decode also turns '+' into a space, so "my+file.zip" becomes "my
            // file.zip".
            name = URLDecoder.decode(name);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        name = name.replace('/', '_').replace('\\', '_');
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    @Override
    public void onDestroy() {
        // Destroys the web view before the superclass teardown.
        mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button calls this too, so both step back through page history and only
        // close the screen when there is none.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }
}
