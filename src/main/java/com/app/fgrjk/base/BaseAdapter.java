/*
 * Generic RecyclerView adapter: subclasses name a binding class per view type and fill it in
 * onBindView. The base inflates the binding by reflection, keeps it in ViewHolder and sends row
 * clicks to one OnItemClickListener. The list is shared by reference, so callers that change it
 * must notify the adapter themselves.
 */
package com.app.fgrjk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    /**
     * Held by reference and never copied; getItemCount, binding and clicks all read it live.
     */
    public ArrayList<T> list;
    /**
     * Set from the parent's context in onCreateViewHolder, before onCreateView and any bind run.
     */
    public Context context;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(ArrayList<T> list) {
        this.list = list;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public ViewHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> list);

    public int getItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Final, so subclasses override the two-argument form, which also receives the row's item.
        return getItemViewType(position, list.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        try {
            // Relies on the generated static inflate(LayoutInflater, ViewGroup, boolean);
            // attachToParent is false because RecyclerView attaches the row view itself.
            ViewBinding binding = (ViewBinding) onCreateView(parent, viewType)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false);
            return new ViewHolder(binding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = list.get(position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not at bind time, so rows inserted or
            // removed since binding do not send the wrong item. NO_POSITION, for a row that is
            // being removed, is ignored.
            int at = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, list.get(at), at);
            }
        });
        // A new click lambda is set on every bind and replaces the previous one on the recycled
        // view.
        onBindView(holder.binding, item, position, holder.getItemViewType(), list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
