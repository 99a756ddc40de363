package com.app.appdetail;

import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Objects;

public final class LanzouFolderCallback extends util.ResponseCallback {

    public final LanzouFolderActivity$1 owner;

    public LanzouFolderCallback(LanzouFolderActivity$1 owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResponse(final int code, Object result) {
        String response = (String) result;
        LanzouFolderActivity$1 endFetchDataLambda$0 = owner;
        try {

            endFetchDataLambda$0.owner.binding.srl.finishLoadMore(true);
            endFetchDataLambda$0.owner.map1 = new Gson().fromJson(response, new MapTypeTokenB().getType());
            endFetchDataLambda$0.owner.listmap1 = new Gson().fromJson(new Gson().toJson(endFetchDataLambda$0.owner.map1.get(decryptConstant())), new ListOfMapsTokenC().getType());
            TransitionManager.beginDelayedTransition(endFetchDataLambda$0.owner.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
            endFetchDataLambda$0.owner.listmap.addAll(endFetchDataLambda$0.owner.listmap1);
            RecyclerView.Adapter adapter = endFetchDataLambda$0.owner.binding.rv.getAdapter();
            Objects.requireNonNull(adapter);
            adapter.notifyItemRangeInserted(endFetchDataLambda$0.owner.listmap.size() - endFetchDataLambda$0.owner.listmap1.size(), endFetchDataLambda$0.owner.listmap1.size());
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
            endFetchDataLambda$0.owner.binding.srl.finishLoadMore(false);
            endFetchDataLambda$0.owner.pg = String.valueOf(Integer.parseInt(endFetchDataLambda$0.owner.pg) - 1);
        }
    }

    public static String decryptConstant() {
        try {
            char[] chars = "".toCharArray();
            byte[] bytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte key = 91;
            bytes[0] = (byte) (bytes[0] ^ 59);
            for (int i = 1; i < 4; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onComplete() {
        owner.owner.binding.srl.finishLoadMore(false);
        owner.owner.pg = String.valueOf(Integer.parseInt(owner.owner.pg) - 1);
    }
}
