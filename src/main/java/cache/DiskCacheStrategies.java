package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class DiskCacheStrategies {

    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;

    private DiskCacheStrategies() {
    }
}
