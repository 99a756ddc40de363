package com.app.appdetail;

import util.ResponseCallback;

/** The callback of ShortVideoActivity's second request method ({@link common.ParseUrlTask} per link). */
public class ShortVideoActivityCallback extends ResponseCallback {
    public final ShortVideoActivity host;

    public ShortVideoActivityCallback(ShortVideoActivity host) {
        super(1);
        this.host = host;
    }
}
