package network;

public class HttpRequest extends http.HttpRequest {
}
