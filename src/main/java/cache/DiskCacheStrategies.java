package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Glide's {@link DiskCacheStrategy} values. */
public final class DiskCacheStrategies {

    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;

    private DiskCacheStrategies() {
    }
}
