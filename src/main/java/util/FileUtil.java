package util;

/** See {@link utils.FileUtils#createDirectory}. */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean makeDirs(String path) {
        return utils.FileUtils.createDirectory(path);
    }
}
