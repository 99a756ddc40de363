package http;

import call.RequestCall;

/** A request whose params are POSTed as a form (see {@link HttpRequest}). */
public class RequestParams extends HttpRequest {

    public RequestCall post() {
        return request();
    }

    public RequestCall create() {
        return request();
    }

    @Override
    protected String method() {
        return "POST";
    }
}
