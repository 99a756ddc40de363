package com.app.appdetail;

// Answer to SearchAppActivity's page request; keyword is the index in FirstActivity.lanzou of the entry chosen in the dialog
public class SearchAppPageCallback extends util.ResponseCallback {

    public final SearchAppActivity owner;
    public final int keyword;

    public SearchAppPageCallback(SearchAppActivity owner, int keyword) {
        super(1);
        this.owner = owner;
        this.keyword = keyword;
    }
}
