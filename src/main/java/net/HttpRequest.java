package net;

public class HttpRequest extends http.HttpRequest {
}
