/*
 * Holds its LanzouFolderActivity as host, so LanzouFolderRefreshCallback can reach the activity
 * through owner.host.
 */
package com.app.appdetail;

// Answer to LanzouFolderActivity's refresh page request
public class LanzouFolderActivityCallback extends util.ResponseCallback {

    public final LanzouFolderActivity host;

    public LanzouFolderActivityCallback(LanzouFolderActivity host) {
        super(1);
        this.host = host;
    }
}
