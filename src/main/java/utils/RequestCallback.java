package utils;

public class RequestCallback extends util.ResponseCallback {

    public RequestCallback(int type) {
        super(type);
    }

    public RequestCallback() {
        super();
    }
}
