/*
 * Provides a RecyclerView adapter base for a single row layout over a mutable list. A subclass
 * supplies the layout id and a holder, and each holder fills itself from the position in setData.
 * The adapter remembers the RecyclerView it is attached to so scrollToTop can reach its layout
 * manager. setItems only swaps the list reference without notifying, while append and removeItem
 * edit the list in place and notify the exact range.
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
 * Holders must extend the nested BaseViewHolder, whose constructor binds ButterKnife fields.
 */
public abstract class BaseAdapter<T, VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items;
    protected OnItemClickListener listener;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;

    public BaseAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built once from the first parent's context and reused for every later
        // holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(getResId(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only the position is passed, so the holder has to look up its own item.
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
     * Keeps the caller's list object itself, so later append and removeItem calls modify that same
     * list. No change notice is sent here, so the view refreshes only when the caller notifies.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Does nothing unless a list was set earlier or the new list is empty. Example: with 5 items
     * held and 3 appended, it notifies an insertion of 3 rows starting at position 5. The held
     * list must support addAll.
     */
    public void append(List<T> items) {
        if (this.items != null && items != null && items.size() > 0) {
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Only a LinearLayoutManager or a subclass such as GridLayoutManager is scrolled; other
     * managers are ignored.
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
     * Positions outside 0 to size minus 1 are ignored without error.
     */
    public void removeItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected abstract int getResId();

    @NonNull
    protected abstract VH getViewHolder(@NonNull View itemView);

    /**
     * ButterKnife binds the subclass's annotated fields in this constructor, so they are ready
     * before setData runs.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        protected BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected abstract void setData(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
