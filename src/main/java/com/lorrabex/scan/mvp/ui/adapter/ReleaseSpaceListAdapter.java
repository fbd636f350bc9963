/*
 * Lists SpaceUsageInfo entries as check boxes labelled with the entry's name and a human-readable
 * size. Each box writes its state back into its entry's checked field. The caller reads those
 * fields to learn the choice; the adapter keeps no selection of its own.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.blankj.utilcode.util.ConvertUtils;
import com.lorrabex.scan.R;

import java.io.File;
import java.util.List;

/**
 * One checkable row per storage entry: its name and the space it takes.
 */
public class ReleaseSpaceListAdapter extends RecyclerView.Adapter<ReleaseSpaceListAdapter.Holder> {
    private final Context mContext;
    private List<SpaceUsageInfo> mList;

    public ReleaseSpaceListAdapter(Context context, List<SpaceUsageInfo> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Swaps the list reference only; no notify is sent here.
     */
    public void setData(List<SpaceUsageInfo> list) {
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a CheckBox, or this cast throws.
        return new Holder((CheckBox) LayoutInflater.from(mContext).inflate(R.layout.item_release_space, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SpaceUsageInfo info = mList.get(position);
        // The old listener is removed first; otherwise setChecked on a recycled box would write
        // this row's state into the entry the box showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(info.name + "  " + ConvertUtils.byte2FitMemorySize(info.size));
        holder.checkBox.setChecked(info.checked);
        holder.checkBox.setOnCheckedChangeListener((v, checked) -> info.checked = checked);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        Holder(CheckBox itemView) {
            super(itemView);
            checkBox = itemView;
        }
    }

    public static class SpaceUsageInfo {
        public final String name;
        public final File dir;
        public final long size;
        /**
         * Selection state, false until the user checks the row.
         */
        public boolean checked;

        public SpaceUsageInfo(String name, File dir, long size) {
            this.name = name;
            this.dir = dir;
            this.size = size;
        }
    }
}
