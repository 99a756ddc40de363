/*
 * The same request as HttpRequest, but method returns POST, so perform sends the params as a form
 * body. post and create only call request.
 */
package http;

import call.RequestCall;

// A request that POSTs its params as a form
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
