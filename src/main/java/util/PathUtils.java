package util;

public final class PathUtils {

    private PathUtils() {
    }

    public static String getRootPath() {
        return utils.FileUtils.getRootPath();
    }
}
