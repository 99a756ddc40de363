package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

public final class DrawableTransitionOptions {

    private DrawableTransitionOptions() {
    }

    public static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions withCrossFade(DrawableCrossFadeFactory factory) {
        return com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(factory);
    }

    public static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions with(TransitionFactory<Drawable> factory) {
        return com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with(factory);
    }
}
