package transition;

/** See {@link transition.CrossFadeFactory}. */
public class DrawableCrossFadeFactory extends transition.CrossFadeFactory {

    public DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        super(duration, crossFadeEnabled);
    }
}
