/*
 * Receives one link's probe result for ShortVideoActivity and posts it, with its title, as a
 * ShortVideoRunnable on the UI thread; failures are ignored. decryptText uses the same
 * hex-then-chain scheme as the sibling callbacks, with its own key and first-byte mask.
 */
package com.app.appdetail;

import ui.ShortVideoRunnable;
import util.ResponseCallback;

public final class ShortVideoPostLinkCallback extends ResponseCallback {
   @Override
   public final void onFailure() {
   }

   @Override
   public final void onResult(int code, Object result) {
      // result must be a String[], or the cast throws before anything is posted.
      String[] values = (String[]) result;
      this.owner.host.runOnUiThread(new ShortVideoRunnable(this, this.title, values));
   }

   public ShortVideoPostLinkCallback(ShortVideoActivityCallback owner, String title) {
      super(0);
      this.owner = owner;
      this.title = title;
   }

   // Decodes a hex string and undoes the chained XOR obfuscation.
   public static String decryptText(String text) {
      try {
         // With odd-length text the last character is lost; empty text throws at bytes[0] and
         // comes back as an empty string.
         int length = text.length() / 2;
         char[] chars = text.toCharArray();
         byte[] bytes = new byte[length];

         for (int index = 0; index < length; index++) {
            int pos = index * 2;
            int high = "".indexOf(chars[pos]) << 4;
            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
         }

         byte key = (byte) 53;
         byte current = (byte) (bytes[0] ^ 0x60);
         bytes[0] = current;

         for (int index = 1; index < length; index++) {
            // Worked step: if out[0] is 0x10 and in[1] is 0x20, then out[1] = 0x10 ^ 0x20 ^ 0x35 =
            // 0x05.
            current = (byte) (current ^ bytes[index] ^ key);
            bytes[index] = current;
         }

         return new String(bytes, "");
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public final String title;
   public final ShortVideoActivityCallback owner;
}
