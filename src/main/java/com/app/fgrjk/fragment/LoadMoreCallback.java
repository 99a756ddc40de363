package com.app.fgrjk.fragment;

import com.app.fgrjk.databinding.FragmentAppListBinding;

import callback.ResponseCallback;
import json.DataException;
import json.JsonParser;
import listener.AppListShowTask;

public final class LoadMoreCallback extends ResponseCallback {
    public final AppListFragment.ListCallback owner;

    public LoadMoreCallback(AppListFragment.ListCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int code, Object content) {
        String data = (String) content;
        AppListFragment.ListCallback localOwner = this.owner;
        try {
            FragmentAppListBinding binding = localOwner.binding;
            AppListFragment fragment = localOwner.fragment;

            binding.srl.finishLoadMore(true);

            fragment.map = new JsonParser().fromJson(data, new AppListResponseMapType().type);
            fragment.list = new JsonParser().fromJson(new JsonParser().toJson(fragment.map.get(AppListLoadCallback.decodeText(""))), new AppListItemListType().type);

            fragment.listmap.addAll(fragment.list);
        } catch (DataException | NullPointerException e) {
            e.printStackTrace();
        }
        this.owner.fragment.context.runOnUiThread(new AppListShowTask(this, this.owner.binding, 1));
    }

    @Override
    public final void onFailure() {
        this.owner.binding.srl.finishLoadMore(false);
    }
}
