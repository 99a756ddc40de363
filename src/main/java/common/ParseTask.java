/*
 * A Runnable for ShortVideoActivity's worker plus the blocking probe shared with the atlas tasks.
 * run dispatches on id, and probe performs one HttpRequest synchronously and then reports to the
 * callback.
 */
package common;

import com.app.appdetail.ShortVideoGetCallback;
import com.app.appdetail.ShortVideoCallback;

import http.HttpRequest;

// Worker jobs of ShortVideoActivity's GET request; the id picks the job (0: probe one media link of the answer)
public final class ParseTask implements Runnable {

    private final int id;
    private final ShortVideoGetCallback owner;
    private final String url;

    public ParseTask(int id, ShortVideoGetCallback owner, String url) {
        this.id = id;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                probe(url, new ShortVideoCallback(owner, url));
                break;
        }
    }

    // Probes url on the calling thread (a worker) and answers the callback on that same thread
    public static void probe(String url, util.ResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        Object answer;
        try {
            // answerType picks what perform returns: a type-and-length pair for PROBE, otherwise
            // the body text. Failures include HttpException for a status of 400 or more.
            answer = request.perform(callback.answerType);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            return;
        }
        // This call sits outside the try, so an exception thrown by onResponse reaches the worker
        // thread instead of becoming onFailure.
        callback.onResponse(request.responseCode, answer);
    }
}
