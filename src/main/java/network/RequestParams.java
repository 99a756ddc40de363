package network;

public class RequestParams extends http.RequestParams {
}
