/*
 * Wraps an HttpRequest so it runs off the main thread: a shared cached pool performs it, and a
 * main-looper Handler posts the result back to the callback.
 */
package call;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.HttpRequest;
import util.ResponseCallback;

// A started request: enqueue, execute, send and setCallback all run it on a worker thread and hand the answer or failure to the callback on the main thread
public class RequestCall {

    /**
     * The cached pool gives each concurrent request its own thread and reuses idle ones; it is
     * shared by every RequestCall.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public final HttpRequest request;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    public void enqueue(ResponseCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            try {
                Object answer = request.perform(callback.answerType);
                // callback.answerType tells perform what kind of answer to build.
                // request.responseCode is read when the posted lambda runs on the main thread.
                main.post(() -> callback.onResponse(request.responseCode, answer));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by perform is printed and then reported as onFailure on the
                // main thread.
                main.post(callback::onFailure);
            }
        });
    }

    /**
     * execute, send and setCallback all just call enqueue, so each of them is asynchronous and
     * none blocks.
     */
    public void execute(ResponseCallback callback) {
        enqueue(callback);
    }

    public void send(ResponseCallback callback) {
        enqueue(callback);
    }

    public void setCallback(ResponseCallback callback) {
        enqueue(callback);
    }
}
