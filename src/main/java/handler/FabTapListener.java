package handler;

import android.view.View;

import com.app.appdetail.AtlasActivityCallback;

/**
 * Click jobs of AtlasActivity's second request method; the id picks the job.
 * 1: the download button (see {@link FabClickListener#downloadAll}).
 */
public final class FabTapListener implements View.OnClickListener {

    private final int id;
    private final AtlasActivityCallback owner;

    public FabTapListener(int id, AtlasActivityCallback owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 1:
                FabClickListener.downloadAll(owner.host);
                break;
        }
    }
}
