/*
 * Shows category names as checked text views, with at most one checked, and remembers that one as
 * a position. A tap stores the row's position, rebinds every row so the old check clears, then
 * tells the optional listener. The category list is held by reference.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.CategoryEntity;

import java.util.List;

/**
 * A strip of category names; the one tapped last is shown checked.
 */
public class ProjectEditCategoriesAdapter extends RecyclerView.Adapter<ProjectEditCategoriesAdapter.ViewHolder> {

    private final Context mContext;
    private final List<CategoryEntity> mList;
    /**
     * -1 means no row is checked. The value is not adjusted when the list changes, so the check
     * stays on the same index.
     */
    private int mCheckedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public ProjectEditCategoriesAdapter(Context context, List<CategoryEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_edit_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ctvText.setText(mList.get(position).getName());
        holder.ctvText.setChecked(position == mCheckedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time; if the row is being removed this is -1, which leaves no row
            // checked.
            mCheckedPosition = holder.getAdapterPosition();
            // A full rebind is needed because the previously checked row, wherever it is, must be
            // unchecked too.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCategoriesItemClick(mCheckedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onCategoriesItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView ctvText;

        ViewHolder(View itemView) {
            super(itemView);
            ctvText = itemView.findViewById(R.id.ctv_text);
        }
    }
}
