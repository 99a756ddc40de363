package net;

public class ResponseCallback extends util.ResponseCallback {

    public ResponseCallback(int type) {
        super(type);
    }

    public ResponseCallback() {
        super();
    }
}
