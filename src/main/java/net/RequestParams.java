package net;

/** See {@link http.RequestParams}. */
public class RequestParams extends http.RequestParams {
}
