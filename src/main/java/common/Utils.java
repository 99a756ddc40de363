package common;

/** The same helpers as {@link util.Utils} (same loading dialog). */
public final class Utils extends util.Utils {

    private Utils() {
    }
}
