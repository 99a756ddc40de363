package actions;

import com.app.fgrjk.fragment.MusicOneFragment$4;

/** The merged {@link callback.StickerTabStrategy} under this package's name. */
public final class StickerTabStrategy extends callback.StickerTabStrategy {

    public StickerTabStrategy(MusicOneFragment$4 callback) {
        super(callback);
    }
}
