package com.app.appdetail;

/** The answer to LanzouFolderActivity's load-more page request; the anonymous callback there extends it. */
public class LanzouFolderActivity$1 extends util.ResponseCallback {

    public final LanzouFolderActivity owner;

    public LanzouFolderActivity$1(LanzouFolderActivity owner) {
        super(1);
        this.owner = owner;
    }
}
