package callback;

/** The app's HTTP callback under this package's name: see {@link util.ResponseCallback}. */
public class ResponseCallback extends util.ResponseCallback {

    public ResponseCallback(int type) {
        super(type);
    }

    public ResponseCallback() {
        super();
    }
}
