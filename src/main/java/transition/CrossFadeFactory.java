package transition;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/** Glide's cross-fade of {@code duration} ms ({@code crossFadeEnabled}: fade the old picture out too). */
public class CrossFadeFactory extends DrawableCrossFadeFactory {

    public CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        super(duration, crossFadeEnabled);
    }
}
