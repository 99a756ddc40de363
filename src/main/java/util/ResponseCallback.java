package util;

/**
 * Callback of one HTTP request (see {@link http.HttpRequest}); every method is called on the main thread.
 *
 * <p>The int given to the constructor picks what the answer is:
 * {@link #BODY} (1): the body as a {@code String};
 * {@link #PROBE} (0): the body is not read, the answer is {@code String[]{contentType, contentLength}}
 * ("" for a missing type, "0" for a missing length), used to learn the kind and size of a media link.
 *
 * <p>Callers name the same two events differently: an answer reaches {@link #onResponse}, which hands on to
 * {@link #onSuccess}, which hands on to {@link #onResult}; a failure (no connection, HTTP status 400 or more)
 * reaches {@link #onFailure}, then {@link #onError}, {@link #onComplete}, {@link #onFinish}. Override the one you need.
 */
public class ResponseCallback {

    public static final int PROBE = 0;
    public static final int BODY = 1;

    public final int answerType;

    public ResponseCallback(int type) {
        this.answerType = type;
    }

    public ResponseCallback() {
        this(BODY);
    }

    public void onResponse(int code, Object response) {
        onSuccess(code, response);
    }

    public void onSuccess(int code, Object response) {
        onResult(code, response);
    }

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

    public void onFinish() {
    }
}
