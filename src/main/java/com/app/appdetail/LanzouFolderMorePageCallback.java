/*
 * Response callback that only carries its LanzouFolderActivity as owner, for callbacks nested in
 * it to reach.
 */
package com.app.appdetail;

// Answer to LanzouFolderActivity's load-more page request
public class LanzouFolderMorePageCallback extends util.ResponseCallback {

    public final LanzouFolderActivity owner;

    public LanzouFolderMorePageCallback(LanzouFolderActivity owner) {
        super(1);
        this.owner = owner;
    }
}
