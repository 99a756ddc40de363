package actions;

import com.app.fgrjk.fragment.MusicOneFragment$4;

public final class StickerTabStrategy extends callback.StickerTabStrategy {

    public StickerTabStrategy(MusicOneFragment$4 callback) {
        super(callback);
    }
}
