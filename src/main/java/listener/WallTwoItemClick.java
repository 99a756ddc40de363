package listener;

/** The item click of WallFragment's second kind: the same as {@link WallOneItemClick}. */
public final class WallTwoItemClick extends WallOneItemClick {
    public WallTwoItemClick(int id) {
        super(id);
    }
}
