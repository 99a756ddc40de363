package options;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
