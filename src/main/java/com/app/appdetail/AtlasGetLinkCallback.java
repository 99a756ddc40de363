/*
 * Receives one link's probe result for AtlasActivity and hands it, with the link's tag, to an
 * AtlasRunnable on the activity's UI thread; failures are dropped silently. decryptText turns hex
 * text into bytes and then unchains them with a running XOR.
 */
package com.app.appdetail;

import ui.AtlasRunnable;
import util.ResponseCallback;

public final class AtlasGetLinkCallback extends ResponseCallback {
   @Override
   public final void onFailure() {
   }

   @Override
   public final void onResult(int code, Object result) {
      // result must be a String[], or the cast throws before anything is posted.
      String[] values = (String[]) result;
      this.owner.host.runOnUiThread(new AtlasRunnable(this, this.tag, values));
   }

   public AtlasGetLinkCallback(AtlasActivityCallback owner, String tag) {
      super(0);
      this.owner = owner;
      this.tag = tag;
   }

   // Decodes a hex string and undoes the chained XOR obfuscation.
   public static String decryptText(String text) {
      try {
         // Two characters make one byte, so with odd-length text the last character is dropped.
         // Empty text fails at bytes[0], which the catch turns into an empty string.
         int length = text.length() / 2;
         char[] chars = text.toCharArray();
         byte[] bytes = new byte[length];

         for (int index = 0; index < length; index++) {
            int pos = index * 2;
            int high = "".indexOf(chars[pos]) << 4;
            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
         }

         byte key = (byte) 96;
         byte current = (byte) (bytes[0] ^ 0x3c);
         bytes[0] = current;

         for (int index = 1; index < length; index++) {
            // Each output byte depends on the previous output: out[i] = out[i-1] ^ in[i] ^ key. A
            // damaged input byte therefore changes every byte after it.
            current = (byte) (current ^ bytes[index] ^ key);
            bytes[index] = current;
         }

         return new String(bytes, "");
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public final String tag;
   public final AtlasActivityCallback owner;
}
