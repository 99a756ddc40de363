package common;

/** See {@link utils.FileUtils#getRootPath}. */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getBasePath() {
        return utils.FileUtils.getRootPath();
    }
}
