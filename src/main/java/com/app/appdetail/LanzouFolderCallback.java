/*
 * Handles one page of a load-more request. The JSON reply is parsed into owner.owner.map1, and the
 * list under one key is converted to typed rows in listmap1. Those rows are appended to listmap
 * and the RecyclerView adapter is told only about the new range. On a parse failure, a null, or
 * completion through onComplete, the refresh layout is told loading failed and the page string pg
 * is lowered by one.
 */
package com.app.appdetail;

import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Objects;

public final class LanzouFolderCallback extends util.ResponseCallback {

    public final LanzouFolderMorePageCallback owner;

    public LanzouFolderCallback(LanzouFolderMorePageCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(final int code, Object result) {
        String response = (String) result;
        try {

            // Success is reported before parsing, so a later failure in the try block is followed
            // by a second finishLoadMore(false) call in the catch.
            owner.owner.binding.srl.finishLoadMore(true);
            owner.owner.map1 = new Gson().fromJson(response, new MapTypeTokenB().getType());
            // Serialising the nested value back to JSON and reading it with ListOfMapsTokenC turns
            // Gson's generic parsed structure into an ArrayList of HashMaps. A missing key gives
            // null, which makes addAll throw a NullPointerException that the catch handles.
            owner.owner.listmap1 = new Gson().fromJson(new Gson().toJson(owner.owner.map1.get(decryptConstant())), new ListOfMapsTokenC().getType());
            TransitionManager.beginDelayedTransition(owner.owner.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
            owner.owner.listmap.addAll(owner.owner.listmap1);
            RecyclerView.Adapter adapter = owner.owner.binding.rv.getAdapter();
            Objects.requireNonNull(adapter);
            // The insert starts at the old size. For example, with 20 rows and 10 new ones the
            // list holds 30, so the range starts at 30 - 10 = 20 with a count of 10.
            adapter.notifyItemRangeInserted(owner.owner.listmap.size() - owner.owner.listmap1.size(), owner.owner.listmap1.size());
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            owner.owner.binding.srl.finishLoadMore(false);
            // pg is kept as a decimal string, so it is parsed, decremented and stored back as
            // text.
            owner.owner.pg = String.valueOf(Integer.parseInt(owner.owner.pg) - 1);
        }
    }

    public static String decryptConstant() {
        try {
            char[] chars = "".toCharArray();
            // The output length is fixed at four bytes, read from the first eight characters of
            // the source string.
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = 91;
            bytes[0] = (byte) (bytes[0] ^ 59);
            for (int i = 1; i < 4; i++) {
                // Each byte is XORed with the decoded byte before it and with key 91, after byte 0
                // was XORed with 59.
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
        // Completion without a handled response is treated like a failed page: loading is marked
        // unsuccessful and pg is lowered by one.
        owner.owner.binding.srl.finishLoadMore(false);
        owner.owner.pg = String.valueOf(Integer.parseInt(owner.owner.pg) - 1);
    }
}
