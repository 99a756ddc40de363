package util;

public final class FileUtil {

    private FileUtil() {
    }

    public static boolean makeDirs(String path) {
        return utils.FileUtils.createDirectory(path);
    }
}
