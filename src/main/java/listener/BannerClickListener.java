/*
 * Click listener that, for id 3 only, passes its BannerItem and the clicked view to
 * BannerAdapter.handleClick; every other id leaves the click unhandled.
 */
package listener;

import android.view.View;

import com.app.fgrjk.adapter.BannerAdapter;

import model.BannerItem;

public final class BannerClickListener implements View.OnClickListener {
    private final int id;
    private final BannerItem data;

    public BannerClickListener(int id, BannerItem data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 3:
                BannerAdapter.handleClick(data, view);
                break;
            default:
                break;
        }
    }
}
