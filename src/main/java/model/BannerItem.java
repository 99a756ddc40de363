/*
 * Mutable public fields of one banner, with no checks; each starts as null.
 */
package model;

public class BannerItem {
    public String title;
    // how the banner opens: one value opens the app's browser, any other hands the url to an intent
    public String type;
    public String image;
    public String url;
}
