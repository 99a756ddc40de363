/*
 * Handles the answer to a load-more request for AppListFragment. On success it closes the
 * load-more indicator, appends the page through AppListLoadCallback.addPage, and always posts an
 * AppListShowTask to the UI thread, even when parsing failed.
 */
package com.app.fgrjk.fragment;

import com.app.fgrjk.databinding.FragmentAppListBinding;
import com.google.gson.JsonSyntaxException;

import listener.AppListShowTask;
import util.ResponseCallback;

public final class LoadMoreCallback extends ResponseCallback {
    private final AppListFragment fragment;
    private final FragmentAppListBinding binding;

    public LoadMoreCallback(AppListFragment.ListCallback owner) {
        super(1);
        this.fragment = owner.fragment;
        this.binding = owner.binding;
    }

    @Override
    public final void onSuccess(int code, Object content) {
        try {
            binding.srl.finishLoadMore(true);
            AppListLoadCallback.addPage(fragment, (String) content);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
        fragment.context.runOnUiThread(new AppListShowTask(this, binding, 1));
    }

    @Override
    public final void onFailure() {
        binding.srl.finishLoadMore(false);
        // The page number is kept as a decimal string, so it is parsed, lowered by one and stored
        // again: "3" becomes "2". A value that is not a number throws NumberFormatException here.
        fragment.page = String.valueOf(Integer.parseInt(fragment.page) - 1);
    }
}
