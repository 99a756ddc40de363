package com.app.appdetail;

// Answer to SearchAppActivity's page request; keyword is the index in FirstActivity.lanzou of the entry chosen in the dialog
public class SearchAppActivity$1 extends util.ResponseCallback {

    public final SearchAppActivity owner;
    public final int keyword;

    public SearchAppActivity$1(SearchAppActivity owner, int keyword) {
        super(1);
        this.owner = owner;
        this.keyword = keyword;
    }
}
