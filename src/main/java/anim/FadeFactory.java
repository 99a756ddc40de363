package anim;

public class FadeFactory extends transition.CrossFadeFactory {

    public FadeFactory(int duration, boolean crossFadeEnabled) {
        super(duration, crossFadeEnabled);
    }
}
