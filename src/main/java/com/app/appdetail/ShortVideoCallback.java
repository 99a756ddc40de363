/*
 * Receives a String[] result and passes it, with the URL given at construction, to a
 * ShortVideoResultTask run on the UI thread of owner.owner. The static helper reads its input as
 * character pairs into bytes, XORs byte 0 with 21, and XORs each later byte with the decoded one
 * before it and key 106.
 */
package com.app.appdetail;

import action.ShortVideoResultTask;

public final class ShortVideoCallback extends util.ResponseCallback {

    public final ShortVideoGetCallback owner;

    public final String url;

    public ShortVideoCallback(ShortVideoGetCallback owner, String url) {
        super(0);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onResponse(final int code, Object result) {
        String[] values = (String[]) result;
        // Work is posted through runOnUiThread so the task can update views whichever thread calls
        // onResponse.
        owner.owner.runOnUiThread(new ShortVideoResultTask(this, url, values));
    }

    public static String decryptString(String data) {
        try {
            char[] chars = data.toCharArray();
            // Half the input length in bytes, so a trailing odd character is ignored. Input with
            // fewer than two characters makes bytes[0] fail, and the catch returns an empty
            // string.
            byte[] bytes = new byte[(data.length() / 2)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = 106;
            bytes[0] = (byte) (bytes[0] ^ 21);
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

    }
}
