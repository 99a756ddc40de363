package com.app.appdetail;

import common.ResponseCallback;

// Answer to AtlasActivity's first request (VideoLoader per link, FabClickListener)
public class AtlasActivity$3 extends ResponseCallback {
    public final AtlasActivity owner;

    public AtlasActivity$3(AtlasActivity owner) {
        super(1);
        this.owner = owner;
    }
}
