/*
 * Handles the refresh answer of MusicOneFragment. The answer text is parsed into a map, and one
 * entry of it becomes owner.listmap. That list is wrapped in a new MusicOneAdapter and set on the
 * RecyclerView inside a delayed transition, so the swap animates. The public owner and viewBinding
 * fields let the MusicItemClickListener built with this callback reach the fragment and its views.
 */
package com.app.fgrjk.fragment;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.fgrjk.adapter.MusicOneAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.FragmentMusicOneBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import actions.MusicItemClickListener;
import util.ResponseCallback;

public final class MusicOneRefreshCallback extends ResponseCallback {
    public final MusicOneFragment owner;
    public final FragmentMusicOneBinding viewBinding;

    @Override
    public void onSuccess(int statusCode, Object response) {
        String s = (String) response;
        // Runs before parsing, so the refresh indicator stops even when the answer cannot be read.
        viewBinding.getRoot().finishRefresh(true);
        try {
            HashMap map = new Gson().fromJson(s, new RefreshMapTypeToken().getType());
            // The picked entry is serialized again and parsed with the list token, because the
            // first parse leaves it as Gson's generic value rather than a list of HashMaps. A null
            // answer makes the first fromJson return null, so map.get throws a
            // NullPointerException, which is caught below and leaves the old list in place.
            owner.listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeString(""))), new RefreshListTypeToken().getType());
            TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
            BaseAdapter baseAdapter = new MusicOneAdapter(owner.listmap);
            baseAdapter.setOnItemClickListener(new MusicItemClickListener(this));
            viewBinding.rv.setAdapter(baseAdapter);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public MusicOneRefreshCallback(MusicOneFragment owner, FragmentMusicOneBinding viewBinding) {
        super(1);
        this.owner = owner;
        this.viewBinding = viewBinding;
    }

    // Decodes a hex-encoded, XOR-chained string.
    public static String decodeString(String encoded) {
        try {
            // Two input characters make one byte, so an odd trailing character is ignored. An
            // input shorter than two characters leaves no byte, so bytes[0] throws, and the catch
            // prints the trace and returns an empty string.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "".indexOf(chars[index]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
            }
            byte key = (byte) 42;
            byte current = (byte) (bytes[0] ^ 0x1e);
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
        viewBinding.getRoot().finishRefresh(false);
    }
}
