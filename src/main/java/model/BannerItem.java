package model;

/** One banner page: its title, how it opens (in the app's browser or by a VIEW intent), its picture and its link. */
public class BannerItem {
    public String title;
    public String type;
    public String image;
    public String url;
}
