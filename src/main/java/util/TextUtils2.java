/*
 * Two unrelated helpers: a readable byte count, and a frame pulled from a video at a URL or path.
 */
package util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.Locale;

public final class TextUtils2 {

    private TextUtils2() {
    }

    // 512 -> "512 B", 1536 -> "1.50 KB", up to TB
    public static String formatSize(long bytes) {
        // Values below 1024, negatives included, stay in bytes, for example -5 gives "-5 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // The loop divides at least once because bytes is 1024 or more. 1536 gives 1.5 KB after
        // one pass. The cap stops at TB, so 2^50 bytes gives "1024.00 TB".
        do {
            size /= 1024;
            unit++;
        } while (size >= 1024 && unit < units.length - 1);
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    // url may be a web address or a file path; null when no frame can be read
    public static Bitmap createVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Web sources use the header-map overload, here with no headers; everything else
                // is opened as a local path.
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs on every path, and its own failure is only printed, so it cannot
            // replace the returned frame.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
