package options;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> extends com.bumptech.glide.request.BaseRequestOptions<T> {
}
