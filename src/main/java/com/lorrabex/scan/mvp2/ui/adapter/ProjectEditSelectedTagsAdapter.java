/*
 * Shows a header cell followed by one cell per tag string. Adapter position 0 is the header, and
 * position i shows mList[i - 1]. A header built with text shows that text. Without text, the
 * header is visible only when the logged-in user's menu list contains 21. Clicks go to an optional
 * listener, either as a header click or as a tag click with the tag's list index.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;

import java.util.List;

public class ProjectEditSelectedTagsAdapter extends RecyclerView.Adapter<ProjectEditSelectedTagsAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private List<String> mList;
    private String mHeaderName;

    public ProjectEditSelectedTagsAdapter(List<String> list) {
        this.mList = list;
    }

    public ProjectEditSelectedTagsAdapter(List<String> list, String headerText) {
        this.mList = list;
        this.mHeaderName = headerText;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type picks the header or tag layout. Both must contain tv_text, because
        // ViewHolder looks it up in either case.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_HEADER ? R.layout.item_project_edit_selected_tags_header : R.layout.item_project_edit_selected_tags, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            if (mHeaderName != null) {
                holder.tvText.setText(mHeaderName);
                holder.tvText.setVisibility(View.VISIBLE);
            } else {
                // Without header text, the header's visibility depends on the user's menus. A null
                // menu list hides it.
                if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus() != null && AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(21)) {
                    holder.tvText.setVisibility(View.VISIBLE);
                } else {
                    holder.tvText.setVisibility(View.GONE);
                }
            }
            // Click listeners are attached at bind time, so a listener set later only reaches
            // cells that get bound again.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onSelectedTagsHeaderClick();
                    }
                });
            }
        } else {
            holder.tvText.setText(mList.get(position - 1));
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time and reduced by one to skip the
                        // header. Example: adapter position 3 reports tag index 2.
                        mOnItemClickListener.onSelectedTagsItemClick(holder.getAdapterPosition() - 1);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one cell, the header, even when the list is null.
        return mList != null ? mList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        void onSelectedTagsHeaderClick();

        void onSelectedTagsItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

}
