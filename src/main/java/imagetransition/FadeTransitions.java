package imagetransition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/** See {@link drawable.DrawableTransitionOptions#withCrossFade}. */
public final class FadeTransitions {

    private FadeTransitions() {
    }

    public static DrawableTransitionOptions withFactory(DrawableCrossFadeFactory factory) {
        return drawable.DrawableTransitionOptions.withCrossFade(factory);
    }
}
