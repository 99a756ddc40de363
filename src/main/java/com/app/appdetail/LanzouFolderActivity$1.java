package com.app.appdetail;

// Answer to LanzouFolderActivity's load-more page request
public class LanzouFolderActivity$1 extends util.ResponseCallback {

    public final LanzouFolderActivity owner;

    public LanzouFolderActivity$1(LanzouFolderActivity owner) {
        super(1);
        this.owner = owner;
    }
}
