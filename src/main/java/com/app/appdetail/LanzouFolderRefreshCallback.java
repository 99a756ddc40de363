/*
 * Handles LanzouFolderActivity's refresh answer. It ends the pull-to-refresh, parses the JSON into
 * the activity's map, takes one entry out as a list of maps and appends it to listmap, then
 * installs a new AppListAdapter over listmap. Converting that entry with toJson and then fromJson
 * turns Gson's generic nested objects into the typed list. decryptText supplies the key strings.
 */
package com.app.appdetail;

import com.app.fgrjk.adapter.AppListAdapter;
import com.app.fgrjk.base.BaseAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import listener.ItemClickListener;
import util.ResponseCallback;

public final class LanzouFolderRefreshCallback extends ResponseCallback {
   @Override
   public final void onResult(int code, Object result) {
      String response = (String) result;
      try {
         LanzouFolderActivity activity = this.owner.host;
         // Refresh is marked successful before any parsing, so a body that fails to parse still
         // ends the spinner as a success.
         activity.binding.srl.finishRefresh(true);
         activity.map = new Gson().fromJson(response, new MapTypeTokenD().getType());
         // If the key is missing, toJson writes null and fromJson returns null, which then fails
         // in addAll and is caught below.
         activity.list = new Gson().fromJson(
               new Gson().toJson(activity.map.get(decryptText(""))), new ListOfMapsTokenH().getType());
         // Rows are added to whatever listmap already holds.
         activity.listmap.addAll(activity.list);
      } catch (JsonSyntaxException | NullPointerException e) {
         e.printStackTrace();
      }

      // A new adapter is created on every successful answer, with an ItemClickListener given id 0
      // and this callback.
      BaseAdapter adapter = new AppListAdapter(this.owner.host.listmap);
      adapter.setOnItemClickListener(new ItemClickListener(0, this));
      this.owner.host.binding.rv.setAdapter(adapter);
   }

   @Override
   public final void onFailure() {
      // Failure only stops the refresh indicator as unsuccessful; map, list and listmap are left
      // as they were.
      this.owner.host.binding.srl.finishRefresh(false);
   }

   public LanzouFolderRefreshCallback(LanzouFolderActivityCallback owner) {
      super(1);
      this.owner = owner;
   }

   // Decodes a hex string and undoes the chained XOR obfuscation.
   public static String decryptText(String text) {
      try {
         // Each pair of characters becomes one byte; empty text throws at bytes[0] and comes back
         // as an empty string.
         int length = text.length() / 2;
         char[] chars = text.toCharArray();
         byte[] bytes = new byte[length];

         for (int index = 0; index < length; index++) {
            int pos = index * 2;
            int high = "".indexOf(chars[pos]) << 4;
            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
         }

         byte key = (byte) 126;
         byte current = (byte) (bytes[0] ^ 0x53);
         bytes[0] = current;

         for (int index = 1; index < length; index++) {
            // Same chain as the sibling callbacks, with its own key: out[i] = out[i-1] ^ in[i] ^
            // key.
            current = (byte) (current ^ bytes[index] ^ key);
            bytes[index] = current;
         }

         return new String(bytes, "");
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public final LanzouFolderActivityCallback owner;
}
