/*
 * Extends the single-layout adapter pattern to several view types. getResId and getViewHolder
 * receive the view type, so a subclass that overrides getItemViewType can inflate a different
 * layout and holder for each type. The list handling matches the single-type version: setItems
 * swaps the reference without notifying, and append and removeItem edit in place with exact
 * notifications. The attached RecyclerView is tracked so the list can be scrolled to either end.
 */
package com.lorrabex.scan.mvp2.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * The holder type is fixed to the nested BaseViewHolder, so subclasses cast when they need their
 * concrete holder.
 */
public abstract class BaseAdapterV2<T> extends RecyclerView.Adapter<BaseAdapterV2.BaseViewHolder> {
    protected List<T> items;
    protected OnItemClickListener listener;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;

    public BaseAdapterV2() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseAdapterV2.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every view type.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // viewType is whatever getItemViewType returns. Without an override it is 0 for every row,
        // giving a single layout.
        View view = layoutInflater.inflate(getResId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterV2.BaseViewHolder holder, int position) {
        // setData is public on this holder, so code outside the adapter may also call it.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Returns null when no list is set or the index is at or beyond the size.
     */
    public T getItem(int position) {
        if (items != null && items.size() > position)
            return items.get(position);
        return null;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Stores the caller's list without notifying, and later edits through this adapter change that
     * same list.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Ignored when no list has been set yet. Example: 4 held plus 2 appended notifies 2 inserted
     * rows from position 4.
     */
    public void append(List<T> items) {
        if (this.items != null && items != null && items.size() > 0) {
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Only LinearLayoutManager and its subclasses are scrolled.
     */
    public void scrollToTop() {
        if (recyclerView != null && items != null && items.size() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Example: with 10 items it scrolls to index 9 with zero offset from the list start.
     * RecyclerView clamps this to what can actually be scrolled.
     */
    public void scrollToBottom() {
        if (recyclerView != null && items != null && items.size() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(items.size() - 1, 0);
            }
        }
    }

    /**
     * An out-of-range position is silently ignored.
     */
    public void removeItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected abstract int getResId(int viewType);

    @NonNull
    protected abstract BaseAdapterV2.BaseViewHolder getViewHolder(@NonNull View itemView, int viewType);

    /**
     * Binds ButterKnife fields when constructed, before any setData call.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        protected BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void setData(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
