package listener;

public final class WallTwoItemClick extends WallOneItemClick {
    public WallTwoItemClick(int id) {
        super(id);
    }
}
