package options;

/** Glide's {@link com.bumptech.glide.request.BaseRequestOptions}. */
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> extends com.bumptech.glide.request.BaseRequestOptions<T> {
}
