package com.app.appdetail;

import util.ResponseCallback;

// Answer to ShortVideoActivity's first request (the answer dialog, then ParseTask per link)
public class ShortVideoActivity$1 extends ResponseCallback {
    public final ShortVideoActivity owner;

    public ShortVideoActivity$1(ShortVideoActivity owner) {
        super(1);
        this.owner = owner;
    }
}
