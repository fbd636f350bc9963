/*
 * Shows one row per ImageRow given to setData, with the row's picture loaded from its file path
 * and a station label built from its location id. The import and take buttons of a row hand that
 * location id to the listener passed in at construction, which decides what to do. The adapter
 * keeps no other state.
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

/**
 * The project's stations, each with its latest picture; a station's pictures can be imported or
 * taken again.
 */
public class CompositionListAdapter extends RecyclerView.Adapter<CompositionListAdapter.ViewHolder> {

    public interface OnStationActionListener {
        void onImport(long station);

        void onTake(long station);
    }

    private final List<ImageRow> mStations = new ArrayList<>();
    private final OnStationActionListener mListener;

    public CompositionListAdapter(OnStationActionListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list are
     * not seen until setData runs again; a null list throws.
     */
    public void setData(List<ImageRow> stations) {
        mStations.clear();
        mStations.addAll(stations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composition_station, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageRow row = mStations.get(position);
        Glide.with(holder.itemView.getContext()).load(row.getFilePath()).into(holder.ivImg);
        // Fills the station format string with the row's location id.
        holder.tvName.setText(holder.itemView.getContext().getString(R.string.station, row.getLocationId()));
        // The lambdas capture this bind's row, so a recycled holder always reports the station it
        // was last bound to.
        holder.tvImport.setOnClickListener(v -> mListener.onImport(row.getLocationId()));
        holder.tvTake.setOnClickListener(v -> mListener.onTake(row.getLocationId()));
    }

    @Override
    public int getItemCount() {
        return mStations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvImport;
        TextView tvTake;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvImport = itemView.findViewById(R.id.tv_import);
            tvTake = itemView.findViewById(R.id.tv_take);
        }
    }
}
