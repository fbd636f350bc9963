/*
 * Shows Wi-Fi scan results by SSID, one per row, and hands the tapped ScanResult to the listener
 * given at construction; which results are listed is up to the caller.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrabex.scan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per camera access point, showing its SSID.
 */
public class ThetaScanAdapter extends RecyclerView.Adapter<ThetaScanAdapter.Holder> {
    private final OnItemClickListener mListener;
    private List<ScanResult> mList = new ArrayList<>();

    public ThetaScanAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the list reference without notifying; the empty starting list keeps getItemCount
     * valid before the first call.
     */
    public void setData(List<ScanResult> list) {
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or this cast throws.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theta_scan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ScanResult result = mList.get(position);
        holder.textView.setText(result.SSID);
        // The lambda captures this bind's result, so each rebind updates what a tap reports.
        holder.textView.setOnClickListener(v -> mListener.onItemClick(result));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ScanResult result);
    }
}
