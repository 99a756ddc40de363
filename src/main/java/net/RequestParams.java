package net;

public class RequestParams extends http.RequestParams {
}
