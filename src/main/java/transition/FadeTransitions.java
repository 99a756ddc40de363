package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class FadeTransitions {

    private FadeTransitions() {
    }

    public static DrawableTransitionOptions of(DrawableCrossFadeFactory factory) {
        return drawable.DrawableTransitionOptions.withCrossFade(factory);
    }
}
