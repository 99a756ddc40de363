package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/** See {@link drawable.DrawableTransitionOptions#withCrossFade}. */
public final class FadeTransitions {

    private FadeTransitions() {
    }

    public static DrawableTransitionOptions of(DrawableCrossFadeFactory factory) {
        return drawable.DrawableTransitionOptions.withCrossFade(factory);
    }
}
