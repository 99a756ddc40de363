/*
 * Carries the SearchAppActivity and the chosen entry index together, so callbacks created from
 * this one have both at hand.
 */
package com.app.appdetail;

// Answer to SearchAppActivity's page request; lanzouIndex is the index in FirstActivity.lanzou of the entry chosen in the dialog
public class SearchAppPageCallback extends util.ResponseCallback {

    public final SearchAppActivity owner;
    public final int lanzouIndex;

    public SearchAppPageCallback(SearchAppActivity owner, int lanzouIndex) {
        super(1);
        this.owner = owner;
        this.lanzouIndex = lanzouIndex;
    }
}
