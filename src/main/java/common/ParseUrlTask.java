/*
 * A Runnable that probes one media link on the calling worker thread through ParseTask.probe. It
 * reports to a ShortVideoPostLinkCallback built from the owner and the same URL.
 */
package common;

import com.app.appdetail.ShortVideoActivityCallback;
import com.app.appdetail.ShortVideoPostLinkCallback;

// Worker-thread job of ShortVideoActivity's POST request: probes one media link
public final class ParseUrlTask implements Runnable {

    private final ShortVideoActivityCallback owner;
    private final String url;

    public ParseUrlTask(ShortVideoActivityCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        ParseTask.probe(url, new ShortVideoPostLinkCallback(owner, url));
    }
}
