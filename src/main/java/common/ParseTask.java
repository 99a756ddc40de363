package common;

import com.app.appdetail.ShortVideoActivity$1;
import com.app.appdetail.ShortVideoCallback;

import http.HttpRequest;

/**
 * Worker-thread jobs of ShortVideoActivity's first request method; the id picks the job.
 * 0: probe one media link of the answer and hand its kind and size to a {@link ShortVideoCallback}.
 */
public final class ParseTask implements Runnable {

    private final int id;
    private final ShortVideoActivity$1 owner;
    private final String url;

    public ParseTask(int id, ShortVideoActivity$1 owner, String url) {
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

    /**
     * Asks {@code url} for its headers on the calling thread (a worker) and hands the answer to the callback on
     * that thread: {@code onResponse(code, String[]{contentType, contentLength})}, or {@code onFailure()}.
     */
    public static void probe(String url, util.ResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        Object answer;
        try {
            answer = request.perform(callback.answerType);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            return;
        }
        callback.onResponse(request.responseCode, answer);
    }
}
