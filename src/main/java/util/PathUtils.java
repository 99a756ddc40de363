package util;

/** See {@link utils.FileUtils#getRootPath}. */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getRootPath() {
        return utils.FileUtils.getRootPath();
    }
}
