package transition;

public class DrawableCrossFadeFactory extends transition.CrossFadeFactory {

    public DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        super(duration, crossFadeEnabled);
    }
}
