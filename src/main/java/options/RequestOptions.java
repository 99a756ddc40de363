package options;

/** Glide's request options (centerCrop, fitCenter, diskCacheStrategy, override ...), applied with {@code RequestBuilder.apply}. */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
