// Stand-in for the AgentWeb library (not served here): how links that are no web page (other apps' schemes) are opened.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Only DERECT exists in this stub's OpenOtherPageWays, while the AgentWeb library also offers ASK
 * and DISALLOW.
 */
public class DefaultWebClient {

    // what to do with a link another app handles
    public enum OpenOtherPageWays {
        // open it in the app that handles it
        DERECT
    }

    // true when the web view must not load the url: another scheme's link is opened in its app (DERECT) or, with interceptUnknownUrl, kept out
    static boolean handleOtherUrl(Activity activity, String url, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
                return false;
            default:
                break;
        }
        if (activity != null && ways == OpenOtherPageWays.DERECT) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ignored) {
                    // fall through
                }
            }
        }
        return interceptUnknownUrl;
    }
}
