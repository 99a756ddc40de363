/*
 * Once scrolling stops, calls invalidateSpanAssignments on a staggered grid, so the layout manager
 * assigns items to columns again on its next layout.
 */
package com.app.fgrjk.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

// StickerFragment's grid runs without gap handling: when scrolling stops, the columns are laid out anew.
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final StaggeredGridLayoutManager layoutManager;

    public ScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Waiting for the idle state keeps columns from being reassigned while items are still
        // moving.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManager.invalidateSpanAssignments();
        }
    }
}
