/*
 * Shows a mix of folders and files from setData. Folders get a fixed icon and no check mark; files
 * get a thumbnail and a check mark. A folder tap goes to the listener. A file tap toggles the file
 * in an id-keyed map that setData never clears, so checks persist across listings. After each
 * toggle the listener receives the new checked count.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrabex.scan.R;
import com.lorrabex.scan.retrofit.response.BaseFileBean;
import com.lorrabex.scan.retrofit.response.FileBean;
import com.lorrabex.scan.retrofit.response.FolderBean;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cloud-disk listing in cells: a tap on a folder is reported, a tap on a file checks or unchecks
 * it. Checks are kept by file id across folders.
 */
public class SpaceResourceAdapter extends RecyclerView.Adapter<SpaceResourceAdapter.Holder> {
    private final OnItemClickListener mListener;
    /**
     * Insertion-ordered, so getCheckedFiles returns files in the order they were checked; each id
     * appears at most once.
     */
    private final Map<Long, FileBean> mChecked = new LinkedHashMap<>();
    private List<BaseFileBean> mData;

    public SpaceResourceAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Swaps the list reference only; no notify is sent here, and existing checks are kept.
     */
    public void setData(List<BaseFileBean> data) {
        mData = data;
    }

    /**
     * @return the list last given to setData, null before that
     */
    public List<BaseFileBean> getData() {
        return mData;
    }

    public Collection<FileBean> getCheckedFiles() {
        // A live view of the map's values, not a copy, so later toggles show up in it.
        return mChecked.values();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BaseFileBean bean = mData.get(position);
        if (bean instanceof FolderBean) {
            // Cancels any thumbnail load started while this recycled holder showed a file, so that
            // load cannot replace the folder icon.
            Glide.clear(holder.ivThumb);
            holder.ivThumb.setImageResource(R.drawable.ic_folder);
            holder.tvName.setText(((FolderBean) bean).getFolder_name());
            holder.ivCheck.setVisibility(View.GONE);
        } else {
            FileBean file = (FileBean) bean;
            Glide.with(holder.itemView.getContext()).load(file.getFile_path()).into(holder.ivThumb);
            holder.tvName.setText(file.getFile_name());
            holder.ivCheck.setVisibility(View.VISIBLE);
            holder.ivCheck.setSelected(mChecked.containsKey(file.getId()));
        }
        holder.itemView.setOnClickListener(v -> {
            if (bean instanceof FolderBean) {
                mListener.onItemClick(bean);
                return;
            }
            // remove returns null only when the id was not checked, so one call decides the
            // toggle. Tapping file 7 once adds it and reports 1; tapping it again removes it and
            // reports 0.
            if (mChecked.remove(bean.getId()) == null) {
                mChecked.put(bean.getId(), (FileBean) bean);
            }
            notifyItemChanged(holder.getAdapterPosition());
            mListener.onSelectedCountChanged(mChecked.size());
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvName;
        final ImageView ivCheck;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseFileBean bean);

        void onSelectedCountChanged(int count);
    }
}
