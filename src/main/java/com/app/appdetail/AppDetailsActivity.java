/*
 * Shows the details of one app entry and starts its download. initActivity styles the system bars,
 * fills the header from intent extras through initData, installs the WebView download listener and
 * click handlers, and builds up to five recommendation rows from a JSON list extra. initData
 * fetches the detail page and cuts the description and an image out of the HTML. handleDownload
 * either opens TaskActivity when a required local file is absent or fetches a page, builds a link
 * from it and loads that link in the WebView, whose download callback asks whether to download
 * with Aria or pass the link to another app. Tapping a recommendation reopens this activity for
 * that entry and passes the same list on.
 */
package com.app.appdetail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.AppListAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ActivityAppDetailsBinding;
import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import http.HttpRequest;
import parser.ImageTagParser;
import util.ResponseCallback;
import util.Utils;
import utils.FileUtils;

public class AppDetailsActivity extends BaseActivity<ActivityAppDetailsBinding> {
    /**
     * Full entry list parsed from the JSON extra in initActivity; openDetail forwards it unchanged
     * so the next detail page can build its own recommendations.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Rows given to the adapter; the position reported by an item click indexes this list, not
     * list.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Written by the download listener with the latest URL the WebView reports; the dialog buttons
     * read the listener's own parameter.
     */
    private String url;

    /**
     * Header text and icon come straight from extras, so they show at once; the description and
     * second image only appear once the page request succeeds.
     */
    private void initData() {
        binding.name.setText(getIntent().getStringExtra(stringDecrypt("", 79)));
        binding.content.setText(getIntent().getStringExtra(stringDecrypt("", 79)));
        binding.size.setText(getIntent().getStringExtra(stringDecrypt("", 79)));
        // SIZE_ORIGINAL keeps Glide from downscaling to the view size before centerInside fits the
        // image.
        Glide.with(context).load(getIntent().getStringExtra(stringDecrypt("", 79))).centerInside()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        HttpRequest request = new HttpRequest();
        request.url = getIntent().getStringExtra(stringDecrypt("", 79));
        request.addHeader(stringDecrypt("", 79), WebSettings.getDefaultUserAgent(context));
        request.request().setCallback(new ResponseCallback(1) {
            @Override
            @SuppressLint("")
            public void onSuccess(int type, Object data) {
                String response = (String) data;
                // Started before the texts change so the resulting layout change is animated
                // rather than jumping.
                TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
                try {
                    // The download button's label is taken from the fetched page, cut out with two
                    // decoded markers.
                    binding.download.setText(Utils.cut(response, decodeBase64Text(""), decodeBase64Text("")));
                    // Pages without this marker have no description block, so only the entry's own
                    // image is loaded below.
                    if (response.contains(decodeBase64Text(""))) {
                        String url = Utils.cut(response, decodeBase64Text(""), decodeBase64Text(""));
                        // The image tag is removed from the block before it is rendered as HTML,
                        // so info holds only text.
                        binding.info.setText(HtmlCompat.fromHtml(Utils.cut(url.replace(ImageTagParser.findImageTag(url), "").trim(), decodeBase64Text(""), ""), HtmlCompat.FROM_HTML_MODE_COMPACT));
                        // An image tag without the marker is treated as unusable and the entry's
                        // picture from FirstActivity.lanzou is shown instead; otherwise the image
                        // URL is cut from the tag.
                        if (!ImageTagParser.findImageTag(url).contains(decodeBase64Text(""))) {
                            RequestManager requestManager = Glide.with(AppDetailsActivity.this);
                            // The entry index comes from an int extra defaulting to 0, so without
                            // that extra entry 0 is used.
                            Object model = FirstActivity.lanzou.get(getIntent().getIntExtra(decodeBase64Text(""), 0)).get(decodeBase64Text(""));
                            requestManager
                                    .load(model).centerInside()
                                    .priority(Priority.IMMEDIATE)
                                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                    .into(binding.infoImage);
                        } else
                            Glide.with(AppDetailsActivity.this)
                                    .load(Utils.cut(ImageTagParser.findImageTag(url), "", decodeBase64Text(""))).centerInside()
                                    .priority(Priority.IMMEDIATE)
                                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                    .into(binding.infoImage);
                    } else {
                        RequestManager requestManager = Glide.with(AppDetailsActivity.this);
                        Object model = FirstActivity.lanzou.get(getIntent().getIntExtra(decodeBase64Text(""), 0)).get(decodeBase64Text(""));
                        requestManager
                                .load(model).centerInside()
                                .priority(Priority.IMMEDIATE)
                                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                .into(binding.infoImage);
                    }
                } catch (Exception e) {
                    // Any failure while cutting the page is only printed; the views keep what
                    // initData set from the extras.
                    e.printStackTrace();
                }
            }

            // hex-decodes the input, then undoes the chained XOR
            public static String decodeBase64Text(String str) {
                try {
                    // An odd trailing character is ignored: a 7-character input yields 3 bytes.
                    int length = str.length() / 2;
                    char[] chars = str.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
                    }
                    byte key = (byte) 120;
                    // Only the first byte is XORed with the fixed 10; each later byte is XORed
                    // with the already decoded previous byte and key 120, so the loop must run
                    // left to right.
                    bytes[0] = (byte) (bytes[0] ^ 10);
                    for (int index = 1; index < length; index++) {
                        bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decoding failure yields the empty string instead of an exception.
                    return "";
                }
            }

            // Nothing is done on failure, leaving the extras-only header in place.
            @Override
            public void onFailure() {
            }
        });
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * A download starts only after a page fetch, and the file is saved later by the WebView
     * download listener set up in initActivity.
     */
    private void handleDownload(View view) {
        // Only entries whose field matches this value need a local file from FirstActivity.config
        // before downloading.
        if (stringDecrypt("", 79).equals(FirstActivity.lanzou.get(getIntent().getIntExtra(stringDecrypt("", 79), 0)).get(stringDecrypt("", 79)))) {
            boolean invalidFile = false;
            String path = context.getFilesDir() + stringDecrypt("", 79) + FirstActivity.config.get(stringDecrypt("", 79));
            // The file counts as invalid both when it is missing and when the path exists but is
            // not a regular file, such as a directory.
            if (new File(path).exists()) {
                if (!new File(path).isFile()) {
                    invalidFile = true;
                }
            } else
                invalidFile = true;
            if (invalidFile) {
                // The user is sent to TaskActivity and no request or loading dialog is started.
                startActivity(new Intent(this.context, TaskActivity.class));
                return;
            }
        }
        // This loading dialog is dismissed either in onFailure or by the WebView download listener
        // once a download is reported.
        Utils.show(this);
        HttpRequest request = new HttpRequest();
        request.url = getIntent().getStringExtra(stringDecrypt("", 79)).replace(stringDecrypt("", 79), stringDecrypt("", 79));
        request.addHeader(stringDecrypt("", 79), WebSettings.getDefaultUserAgent(this));
        request.request().setCallback(new ResponseCallback(1) {
            @Override
            @SuppressLint("")
            public void onSuccess(int type, Object data) {
                String response = (String) data;
                try {
                    // The link is two pieces cut from the response joined together; loading it in
                    // the WebView is what triggers the download listener.
                    binding.webview.loadUrl(Utils.cut(response, decodeBase64Text(""), decodeBase64Text("")) + Utils.cut(response, decodeBase64Text(""), decodeBase64Text("")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the link cannot be built, the page URL extra is handed to another app;
                    // String.valueOf turns a missing extra into the text "null", so Uri.parse
                    // never receives null.
                    String pageUrl = getIntent().getStringExtra(decodeBase64Text(""));
                    Uri uri = Uri.parse(String.valueOf(pageUrl));
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction(decodeBase64Text(""));
                    serviceIntent.setData(uri);
                    startActivity(serviceIntent);
                }
            }

            // hex-decodes the input, then undoes the chained XOR
            public static String decodeBase64Text(String str) {
                try {
                    int length = str.length() / 2;
                    char[] chars = str.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
                    }
                    // Key 113 and first-byte mask 13 differ from the helper in initData, so each
                    // helper only decodes strings made for it.
                    byte key = (byte) 113;
                    bytes[0] = (byte) (bytes[0] ^ 13);
                    for (int index = 1; index < length; index++) {
                        bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                // Without this the loading dialog from Utils.show would stay open after a failed
                // request.
                Utils.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Opens a new instance of this activity for a tapped recommendation, filling the same extras
     * that initData and handleDownload read.
     */
    private void openDetail(View view, HashMap hashMap, int position) {
        Intent intent = new Intent(this.context, AppDetailsActivity.class);
        intent.putExtra(stringDecrypt("", 79), String.valueOf(hashMap.get(stringDecrypt("", 79))).replace(stringDecrypt("", 79), ""));
        intent.putExtra(stringDecrypt("", 79), String.valueOf(hashMap.get(stringDecrypt("", 79))));
        intent.putExtra(stringDecrypt("", 79), String.valueOf(hashMap.get(stringDecrypt("", 79))));
        intent.putExtra(stringDecrypt("", 79), stringDecrypt("", 79) + hashMap.get(stringDecrypt("", 79)));
        // The page link combines a piece cut from this page's own URL extra with a value from
        // listmap at the clicked position.
        intent.putExtra(stringDecrypt("", 79), stringDecrypt("", 79) + Utils.cut(getIntent().getStringExtra(stringDecrypt("", 79)), stringDecrypt("", 79), stringDecrypt("", 79)) + stringDecrypt("", 79) + this.listmap.get(position).get(stringDecrypt("", 79)));
        // Passing the whole list lets the next page repeat the recommendation step in
        // initActivity.
        intent.putExtra(stringDecrypt("", 79), new Gson().toJson(this.list));
        startActivity(intent);
    }

    // hex-decodes the input, then undoes the chained XOR keyed by i
    public static String stringDecrypt(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            // The key depends on the argument: every call here passes 79, giving 79 ^ 94 = 17.
            byte key = (byte) (i ^ 94);
            for (int index = 0; index < length; index++) {
                bytes[index] = (byte) (("".indexOf(chars[index * 2]) << 4) | "".indexOf(chars[(index * 2) + 1]));
            }
            // As in the other helpers, the first byte uses a fixed mask (102) and each later byte
            // chains on the decoded byte before it.
            bytes[0] = (byte) (bytes[0] ^ 102);
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Static bridges used by the lambdas in initActivity; they only forward to the private
     * handlers.
     */
    public static void onBackClick(AppDetailsActivity activity, View view) {
        activity.goBack(view);
    }

    public static void startDetailActivity(AppDetailsActivity activity, View view, HashMap hashMap, int i) {
        activity.openDetail(view, hashMap, i);
    }

    public static void onDownloadClick(AppDetailsActivity activity, View view) {
        activity.handleDownload(view);
    }

    @Override
    public void initActivity(Bundle bundle) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(R.color.bar_color);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        // 33 is a normal-type device in night mode
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        binding.back.setOnClickListener(view -> onBackClick(this, view));
        Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
        Utils.setRoundCorners(context, binding.bottom, 24, 24, 0, 0);
        // initData runs before the click listeners are set; its request completes asynchronously
        // and updates the views later.
        initData();
        // Reached after handleDownload loads its link; it closes the loading dialog and asks how
        // to handle the file.
        binding.webview.setDownloadListener((String url, String userAgent, String contentDisposition, String mimeType, long contentLength) -> {
            this.url = url;
            try {
                // A dismiss failure is only printed so the prompt below still appears.
                Utils.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null listeners are placed first and replaced in the show listener, because the
            // button views are only available once the dialog is shown.
            AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                    .setPositiveButton(stringDecrypt("", 79), null)
                    .setNegativeButton(stringDecrypt("", 79), null)
                    .create();
            dialog.setTitle(stringDecrypt("", 79));
            dialog.setMessage(stringDecrypt("", 79));
            // Listeners set directly on the button views bypass the dialog's automatic dismissal,
            // which is why each one calls dismiss itself.
            dialog.setOnShowListener((DialogInterface dialogInterface) -> {
                View positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    // Queues the reported URL with Aria under a path built from the storage root,
                    // the app name and the displayed entry name, then opens DownActivity to show
                    // progress.
                    Aria.download(context)
                            .load(url)
                            .ignoreCheckPermissions()
                            .ignoreFilePathOccupy()
                            .setExtendField(getIntent().getStringExtra(stringDecrypt("", 79)))
                            .setFilePath(FileUtils.getRootPath() + stringDecrypt("", 79) + getString(R.string.app_name) + stringDecrypt("", 79) + binding.name.getText() + stringDecrypt("", 79))
                            .create();
                    startActivity(new Intent(this.context, DownActivity.class));
                });
                negativeButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    Uri uri = Uri.parse(url);
                    Intent serviceIntent = new Intent();
                    // The declined download is handed as a URI to another app through an intent
                    // whose action comes from stringDecrypt.
                    serviceIntent.setAction(stringDecrypt("", 79));
                    serviceIntent.setData(uri);
                    startActivity(serviceIntent);
                });
            });
            dialog.show();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Dialog width is nine tenths of the screen, divided first: 1085 px gives 108 * 9 =
            // 972 px; it is set after show so the dialog's own layout does not replace it.
            attributes.width = (getResources().getDisplayMetrics().widthPixels / 10) * 9;
            dialog.getWindow().setAttributes(attributes);
        });
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation stays in this WebView and returns true, so downloads reached
                // through redirects still arrive at the listener above.
                webView.loadUrl(url);
                return true;
            }
        });
        binding.download.setOnClickListener(view -> onDownloadClick(this, view));
        String json = getIntent().getStringExtra(stringDecrypt("", 79));
        // The list extra is parsed into maps; if the result is null, size() below throws and the
        // catch hides the section.
        this.list = new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, Object>>>() {
        }.getType());
        try {
            // pick random entries, at most five, for the recommendation list
            if (this.list.size() < 5) {
                // With fewer than five entries, one row is made per entry.
                int[] indexes = new int[this.list.size()];
                for (int i = 0; i < this.list.size(); i++) {
                    int random = (int) (Math.random() * this.list.size());
                    for (int j = 0; j <= i && indexes[j] != random; j++) {
                        indexes[i] = random;
                    }
                }
                for (int i = 0; i < this.list.size(); i++) {
                    HashMap hashMap = new HashMap();
                    // Each row copies only these five fields of the picked entry, which is all the
                    // adapter and openDetail read.
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    this.listmap.add(hashMap);
                }
            } else {
                int[] indexes = new int[5];
                indexes[0] = 0;
                for (int i = 0; i < 5; i++) {
                    int random = (int) (Math.random() * this.list.size());
                    for (int j = 0; j <= i && indexes[j] != random; j++) {
                        indexes[i] = random;
                    }
                }
                for (int i = 0; i < 5; i++) {
                    HashMap hashMap = new HashMap();
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    hashMap.put(stringDecrypt("", 79), this.list.get(indexes[i]).get(stringDecrypt("", 79)));
                    this.listmap.add(hashMap);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Hides the recommendations block when there is no list; the adapter below is still
            // set with whatever rows were added.
            binding.hot.setVisibility(View.GONE);
        }
        BaseAdapter<HashMap<String, Object>> adapter = new AppListAdapter(this.listmap);
        // Clicks go through startDetailActivity, so the position is taken from listmap as built
        // above.
        adapter.setOnItemClickListener((view, map, position) -> startDetailActivity(this, view, map, position));
        binding.rv.setAdapter(adapter);
    }
}
