/*
 * Keeps the ShortVideoActivity as host; ShortVideoPostLinkCallback reaches the activity's
 * runOnUiThread through owner.host.
 */
package com.app.appdetail;

import util.ResponseCallback;

// Answer to ShortVideoActivity's POST request (ParseUrlTask per link)
public class ShortVideoActivityCallback extends ResponseCallback {
    public final ShortVideoActivity host;

    public ShortVideoActivityCallback(ShortVideoActivity host) {
        super(1);
        this.host = host;
    }
}
