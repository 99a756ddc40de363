package com.app.appdetail;

import common.ResponseCallback;

/** The callback of AtlasActivity's first request method ({@link handler.VideoLoader} per link, {@link handler.FabClickListener}). */
public class AtlasActivity$3 extends ResponseCallback {
    public final AtlasActivity owner;

    public AtlasActivity$3(AtlasActivity owner) {
        super(1);
        this.owner = owner;
    }
}
