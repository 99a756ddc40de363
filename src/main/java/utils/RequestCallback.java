package utils;

/** The app's HTTP callback under this package's name: see {@link util.ResponseCallback}. */
public class RequestCallback extends util.ResponseCallback {

    public RequestCallback(int type) {
        super(type);
    }

    public RequestCallback() {
        super();
    }
}
