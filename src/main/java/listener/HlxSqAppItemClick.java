package listener;

/** HlxSqAppFragment's item click: the same as {@link HlxAppItemClick}. */
public final class HlxSqAppItemClick extends HlxAppItemClick {
}
