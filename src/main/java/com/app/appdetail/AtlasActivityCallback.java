package com.app.appdetail;

import common.ResponseCallback;

/** The callback of AtlasActivity's second request method ({@link handler.VideoDownloader} per link, {@link handler.FabTapListener}). */
public class AtlasActivityCallback extends ResponseCallback {
    public final AtlasActivity host;

    public AtlasActivityCallback(AtlasActivity host) {
        super(1);
        this.host = host;
    }
}
