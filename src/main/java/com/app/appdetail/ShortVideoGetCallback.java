/*
 * Holder callback that stores the ShortVideoActivity as owner for whatever handles the GET answer.
 */
package com.app.appdetail;

import util.ResponseCallback;

// Answer to ShortVideoActivity's GET request (the answer dialog, then ParseTask per link)
public class ShortVideoGetCallback extends ResponseCallback {
    public final ShortVideoActivity owner;

    public ShortVideoGetCallback(ShortVideoActivity owner) {
        super(1);
        this.owner = owner;
    }
}
