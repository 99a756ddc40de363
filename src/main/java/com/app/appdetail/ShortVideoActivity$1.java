package com.app.appdetail;

import util.ResponseCallback;

/** The callback of ShortVideoActivity's first request method (the answer dialog, then {@link common.ParseTask} per link). */
public class ShortVideoActivity$1 extends ResponseCallback {
    public final ShortVideoActivity owner;

    public ShortVideoActivity$1(ShortVideoActivity owner) {
        super(1);
        this.owner = owner;
    }
}
