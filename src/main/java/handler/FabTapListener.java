/*
 * Download button of the atlas GET flow. Id 1 runs FabClickListener.downloadAll on the owner's
 * host activity; other ids do nothing.
 */
package handler;

import android.view.View;

import com.app.appdetail.AtlasActivityCallback;

// Clicks of the atlas screen after its GET answer; the id picks the job (1: the download button)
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
