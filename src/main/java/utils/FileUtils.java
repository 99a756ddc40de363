package utils;

import android.os.Environment;

import java.io.File;

/** Where the app keeps its files on shared storage. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The shared Download directory. */
    public static String getRootPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
