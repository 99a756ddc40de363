/*
 * Shows the results of a search request. The global loading dialog is closed first, then the JSON
 * reply is parsed into owner.owner.map and the list under one key is converted to typed rows in
 * listmap. A new AppListAdapter over those rows replaces the RecyclerView's adapter, so each
 * response replaces the previous results rather than adding to them. Item clicks go to an
 * AppItemClickListener built from this callback and owner.lanzouIndex.
 */
package com.app.appdetail;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.AppListAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import action.AppItemClickListener;
import util.Utils;

public final class SearchAppCallback extends util.ResponseCallback {

    public final SearchAppPageCallback owner;

    public SearchAppCallback(SearchAppPageCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(final int code, Object result) {
        String response = (String) result;
        // The dialog is dismissed before parsing, so it closes even when the JSON is malformed and
        // the catch only logs.
        Utils.loadingDialog.dismiss();
        try {
            owner.owner.map = new Gson().fromJson(response, new MapTypeToken().getType());
            // The JSON round trip converts the nested value into ArrayList of HashMap rows. A
            // missing key yields null, which the adapter then receives.
            owner.owner.listmap = new Gson().fromJson(new Gson().toJson(owner.owner.map.get(decryptString(""))), new ListOfMapsTokenE().getType());
            // The delayed transition records the RecyclerView's current layout, so swapping the
            // adapter just after it animates with a 400 ms slide from the bottom.
            TransitionManager.beginDelayedTransition(
                    owner.owner.binding.rv,
                    new Slide(Gravity.BOTTOM).setDuration(400)
            );
            BaseAdapter adapter = new AppListAdapter(owner.owner.listmap);
            adapter.setOnItemClickListener(new AppItemClickListener(this, owner.lanzouIndex));
            owner.owner.binding.rv.setAdapter(adapter);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static String decryptString(String data) {
        try {
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[(data.length() / 2)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = 85;
            // Byte 0 is XORed with 34 alone; every later byte is XORed with the decoded byte
            // before it and key 85.
            bytes[0] = (byte) (bytes[0] ^ 34);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onComplete() {
       // Completion also closes the dialog, so it does not stay open when no response is handled.
       Utils.loadingDialog.dismiss();
    }
}
