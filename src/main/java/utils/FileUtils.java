/*
 * Paths on shared storage: the public Download directory, and creation of a directory with its
 * parents.
 */
package utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    // the shared Download directory
    public static String getRootPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or was just created. False when the path is a
        // file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
