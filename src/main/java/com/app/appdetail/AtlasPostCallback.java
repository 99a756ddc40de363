/*
 * Base response callback that only stores its AtlasActivity, so callbacks nested in it reach the
 * screen through owner.
 */
package com.app.appdetail;

import util.ResponseCallback;

// Answer to AtlasActivity's POST request (AtlasPostProbeTask per link, FabClickListener)
public class AtlasPostCallback extends ResponseCallback {
    public final AtlasActivity owner;

    public AtlasPostCallback(AtlasActivity owner) {
        super(1);
        this.owner = owner;
    }
}
