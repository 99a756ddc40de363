package transition;

public class ImageTransform extends transition.CrossFadeFactory {

    public ImageTransform(int duration, boolean crossFadeEnabled) {
        super(duration, crossFadeEnabled);
    }
}
