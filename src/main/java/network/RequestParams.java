package network;

/** See {@link http.RequestParams}. */
public class RequestParams extends http.RequestParams {
}
