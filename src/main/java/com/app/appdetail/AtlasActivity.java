package com.app.appdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.ShortVideoAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityAtlasBinding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import handler.AtlasGetProbeTask;
import handler.AtlasPostProbeTask;
import handler.FabClickListener;
import handler.FabTapListener;
import http.HttpRequest;
import http.RequestParams;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import util.ResponseCallback;
import util.UrlEncoder;
import util.Utils;

public class AtlasActivity extends BaseActivity<ActivityAtlasBinding> {

    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public ShortVideoAdapter shortVideoAdapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.bar_color).transparentNavigationBar().statusBarDarkFont(false).navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33).init();
        binding.back.setOnClickListener(_view -> handleBackClick(_view));

        Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
        Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);

        /* ######## RecyclerView initialization ######## */
        binding.rv.setItemViewCacheSize(9999);
        shortVideoAdapter =  new ShortVideoAdapter(listmap);
        shortVideoAdapter.setOnItemClickListener((_view, _data, _position) -> {
            handleItemClick(_view, _data, _position);
        });
        SlideInUpAnimator slideInUpAnimator = new SlideInUpAnimator();
        slideInUpAnimator.setAddDuration(200);
        binding.rv.setItemAnimator(slideInUpAnimator);
        binding.rv.setAdapter(shortVideoAdapter);

        initData();
    }

    private void initData() {
        int idx = getIntent().getIntExtra(stringDecrypt("", 87), 0);
        getVideoUrl(String.valueOf(FirstActivity.atlas_api.get(idx).get(stringDecrypt("", 87))),
                String.valueOf(FirstActivity.atlas_api.get(idx).get(stringDecrypt("", 87))),
                new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(idx).get(stringDecrypt("", 87))), new TypeToken<HashMap<String, String>>(){}.getType()),
                new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(idx).get(stringDecrypt("", 87))).replace(stringDecrypt("", 87), UrlEncoder.encode(getIntent().getStringExtra(stringDecrypt("", 87)))), new TypeToken<HashMap<String, String>>(){}.getType()), getIntent().getStringExtra(stringDecrypt("", 87)));
    }

    private static void handleItemClick(View _view, HashMap _data, int _position) {}

    private void handleBackClick(View _view) {
        onBackPressed();
    }

    private void getVideoUrl(String url, String method, HashMap<String, String> headers, HashMap<String, String> params, String videoId) {
        if (method.equals(stringDecrypt("", 87))) {
            RequestParams request = new RequestParams();
            request.url = url + UrlEncoder.encode(videoId);
            request.headers = headers;
            request.params = params;

            request.send().execute(new AtlasPostCallback(AtlasActivity.this) {

                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResponse(int statusCode, Object response) {
                    String responseString = (String) response;
                    try {
                        if (responseString.contains(decryptString(""))) {
                            TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));
                            binding.rv.setVisibility(View.VISIBLE);
                            binding.fab.setVisibility(View.VISIBLE);
                            for (String urls: Utils.cut(responseString, decryptString(""), "").split(decryptString(""))) {
                                Executors.newCachedThreadPool().execute(new AtlasPostProbeTask(this, urls));
                            }
                            binding.fab.setOnClickListener(new FabClickListener(0, this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {}

                private String decryptString(String encrypted) {
                    try {
                        int len = encrypted.length() / 2;
                        char[] chars = encrypted.toCharArray();
                        byte[] data = new byte[len];
                        for (int i = 0; i < len; i++) {
                            data[i] = (byte) ((("".indexOf(chars[2 * i]) << 4) | ("".indexOf(chars[2 * i + 1]))));
                        }

                        int key = 44;
                        byte prev = (byte) (data[0] ^ 66);
                        data[0] = prev;
                        for (int j = 1; j < len; j++) {
                            byte cur = (byte) (data[j] ^ prev ^ key);
                            data[j] = cur;
                            prev = cur;
                        }
                        return new String(data, "");
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            });
        }
        if (method.equals(stringDecrypt("", 87))) {
            HttpRequest request = new HttpRequest();
            request.headers = headers;
            request.params = params;
            request.url = url;

            request.send().execute(new AtlasActivityCallback(AtlasActivity.this) {

                @Override
                @SuppressLint("SimpleDateFormat")
                public void onResponse(int statusCode, Object response) {
                    String responseString = (String) response;
                    try {
                        if (responseString.contains(decryptString(""))) {
                            TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));
                            binding.rv.setVisibility(View.VISIBLE);
                            binding.fab.setVisibility(View.VISIBLE);
                            for (String urls: Utils.cut(responseString, decryptString(""), "").split(decryptString(""))) {
                                Executors.newCachedThreadPool().execute(new AtlasGetProbeTask(0, this, urls));
                            }
                            binding.fab.setOnClickListener(new FabTapListener(1, this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {}

                private String decryptString(String encrypted) {
                    try {
                        int len = encrypted.length() / 2;
                        char[] chars = encrypted.toCharArray();
                        byte[] data = new byte[len];
                        for (int i = 0; i < len; i++) {
                            data[i] = (byte) ((("".indexOf(chars[2 * i]) << 4) | ("".indexOf(chars[2 * i + 1]))));
                        }

                        int key = 7;
                        byte prev = (byte) (data[0] ^ 62);
                        data[0] = prev;
                        for (int j = 1; j < len; j++) {
                            byte cur = (byte) (data[j] ^ prev ^ key);
                            data[j] = cur;
                            prev = cur;
                        }
                        return new String(data, "");
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
            });
        }
    }

    public static String stringDecrypt(String $string, int $option) {
        try {
            int len = $string.length() / 2;
            char[] chars = $string.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("".indexOf(chars[2 * i]) << 4) | ("".indexOf(chars[2 * i + 1]))));
            }
            byte b = (byte) ($option ^ 0x79);
            byte prev = (byte) (data[0] ^ ((byte) 27));
            data[0] = prev;
            for (int j = 1; j < len; j++) {
                byte cur = (byte) (data[j] ^ prev ^ b);
                data[j] = cur;
                prev = cur;
            }
            return new String(data, "");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
