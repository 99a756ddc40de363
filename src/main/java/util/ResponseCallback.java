/*
 * Base class whose hooks each forward to the next by default, so a subclass overrides only the
 * stage it needs and still sees the later ones.
 */
package util;

// Callback of one HTTP request: RequestCall answers it on the main thread, ParseTask.probe on the worker that calls it.
// The int picks the answer: BODY (1) the body as a String; PROBE (0) String[]{contentType, contentLength}, body unread ("" and "0" when missing).
// An answer goes onResponse -> onSuccess -> onResult; a failure (no connection, status 400 or more) onFailure -> onError -> onComplete -> onFinish.
public class ResponseCallback {

    public static final int PROBE = 0;
    public static final int BODY = 1;

    /**
     * Fixed at construction and read by the request code to pick the answer form; values other
     * than PROBE and BODY are not checked here.
     */
    public final int answerType;

    public ResponseCallback(int type) {
        this.answerType = type;
    }

    public ResponseCallback() {
        // The no-argument form asks for the body.
        this(BODY);
    }

    public void onResponse(int code, Object response) {
        onSuccess(code, response);
    }

    public void onSuccess(int code, Object response) {
        onResult(code, response);
    }

    /**
     * End of the success chain; it does nothing, so a callback that overrides no hook ignores the
     * answer.
     */
    public void onResult(int code, Object response) {
    }

    public void onFailure() {
        onError();
    }

    public void onError() {
        onComplete();
    }

    public void onComplete() {
        onFinish();
    }

    /**
     * End of the failure chain; it does nothing unless overridden.
     */
    public void onFinish() {
    }
}
