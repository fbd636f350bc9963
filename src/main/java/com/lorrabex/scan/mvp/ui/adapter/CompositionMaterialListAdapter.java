/*
 * Lists the rows given to setData, each with its picture and an upload label. The label is read at
 * bind time from the progress map handed in at construction. The map is held by reference, so
 * whoever updates it must also notify the adapter before new values appear.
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
import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The project's pictures with their upload state, read from the shared map of file path →
 * percent uploaded (absent: not uploaded).
 */
public class CompositionMaterialListAdapter extends RecyclerView.Adapter<CompositionMaterialListAdapter.ViewHolder> {
    private final List<ImageRow> mRows = new ArrayList<>();
    private final Map<String, Integer> mProgress;

    public CompositionMaterialListAdapter(Map<String, Integer> progress) {
        mProgress = progress;
    }

    /**
     * Copies the rows, so the caller's list can change freely afterwards.
     */
    public void setData(List<ImageRow> rows) {
        mRows.clear();
        mRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without notifying leaves the shown
     * rows out of step.
     */
    public List<ImageRow> getData() {
        return mRows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composition_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageRow row = mRows.get(position);
        Glide.with(holder.itemView.getContext()).load(row.getFilePath()).into(holder.ivImg);
        // Keyed by file path: an absent key gives the not-uploaded text, 42 gives "42%", and 100
        // or more gives the uploaded text.
        Integer percent = mProgress.get(row.getFilePath());
        holder.tvState.setText(percent == null ? holder.itemView.getContext().getString(R.string.not_uploaded)
                : percent >= 100 ? holder.itemView.getContext().getString(R.string.uploaded) : percent + "%");
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvState = itemView.findViewById(R.id.tv_state);
        }
    }
}
