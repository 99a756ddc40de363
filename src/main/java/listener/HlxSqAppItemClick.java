package listener;

public final class HlxSqAppItemClick extends HlxAppItemClick {
}
