/*
 * Shows tags as checkable cells. Each cell's check mark mirrors its entity's isChecked flag. A
 * click flips that flag in the list itself, updates the cell directly and reports the index and
 * new state. setData only swaps the list reference; the caller must refresh the adapter
 * afterwards.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.model.entity.TagEntity;

import java.util.List;

public class ProjectEditTagsAdapter extends RecyclerView.Adapter<ProjectEditTagsAdapter.ViewHolder> {

    private List<? extends TagEntity> mList;

    public ProjectEditTagsAdapter(List<? extends TagEntity> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setData(List<? extends TagEntity> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_edit_tags, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Name and check state come from the entity, so a rebind restores any toggled state.
        holder.ctvText.setText(mList.get(position).name);
        holder.ctvText.setChecked(mList.get(position).isChecked);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, and clicks on a holder without
                    // a current position are ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The entity is changed first and the view is then updated directly, so there
                    // is no rebind. The listener receives the state after the flip.
                    boolean isChecked = !mList.get(pos).isChecked;
                    mList.get(pos).isChecked = isChecked;
                    holder.ctvText.setChecked(isChecked);
                    mOnItemClickListener.onTagsItemClick(pos, isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onTagsItemClick(int position, boolean isChecked);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView ctvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ctvText = itemView.findViewById(R.id.ctv_text);
        }
    }

}
