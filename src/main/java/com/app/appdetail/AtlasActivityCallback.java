/*
 * Response callback that keeps its AtlasActivity, so nested callbacks such as AtlasGetLinkCallback
 * can reach it as owner.host.
 */
package com.app.appdetail;

import util.ResponseCallback;

// Answer to AtlasActivity's GET request (AtlasGetProbeTask per link, FabTapListener)
public class AtlasActivityCallback extends ResponseCallback {
    public final AtlasActivity host;

    public AtlasActivityCallback(AtlasActivity host) {
        super(1);
        this.host = host;
    }
}
