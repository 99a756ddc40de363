package com.app.appdetail;

/**
 * The answer to SearchAppActivity's first request (the page of the chosen entry); the anonymous callback there
 * extends it. {@code owner} is the screen, {@code keyword} the index of the entry chosen in the category dialog
 * (an index of {@link FirstActivity#lanzou}).
 */
public class SearchAppActivity$1 extends util.ResponseCallback {

    public final SearchAppActivity owner;
    public final int keyword;

    public SearchAppActivity$1(SearchAppActivity owner, int keyword) {
        super(1);
        this.owner = owner;
        this.keyword = keyword;
    }
}
