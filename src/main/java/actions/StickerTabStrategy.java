package actions;

import com.app.fgrjk.fragment.MusicOneRefreshCallback;

public final class StickerTabStrategy extends callback.StickerTabStrategy {

    public StickerTabStrategy(MusicOneRefreshCallback callback) {
        super(callback);
    }
}
