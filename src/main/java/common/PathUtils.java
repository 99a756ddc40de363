package common;

public final class PathUtils {

    private PathUtils() {
    }

    public static String getBasePath() {
        return utils.FileUtils.getRootPath();
    }
}
