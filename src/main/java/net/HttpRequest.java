package net;

/** See {@link http.HttpRequest}. */
public class HttpRequest extends http.HttpRequest {
}
