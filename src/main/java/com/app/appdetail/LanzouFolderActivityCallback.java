package com.app.appdetail;

/** The answer to LanzouFolderActivity's refresh page request; the anonymous callback there extends it. */
public class LanzouFolderActivityCallback extends util.ResponseCallback {

    public final LanzouFolderActivity host;

    public LanzouFolderActivityCallback(LanzouFolderActivity host) {
        super(1);
        this.host = host;
    }
}
