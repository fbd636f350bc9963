/*
 * Shows the picture names given to setData, and flags each row from three separately kept values:
 * the head name, the working name and the set of marked names. Every setter rebinds all rows, so
 * the flags always reflect the latest values. Taps are only reported to the listener, which must
 * call the setters itself before anything changes on screen.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrabex.scan.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A project's pictures by name: the head picture and the working picture are flagged, and each
 * other picture can be marked on the working one. A tap on a row makes it the working picture.
 */
public class PlanLabelOperationListAdapter extends RecyclerView.Adapter<PlanLabelOperationListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String imageName);

        void onMarkClick(String imageName);
    }

    private final List<String> mNames = new ArrayList<>();
    /**
     * Names whose mark button shows the marked text.
     */
    private final Set<String> mMarked = new HashSet<>();
    private final OnItemClickListener mListener;
    private String mHeadImgName;
    private String mWorkingImgName;

    public PlanLabelOperationListAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies both collections, so the caller may reuse them; null for either one throws.
     */
    public void setData(List<String> names, Set<String> marked) {
        mNames.clear();
        mNames.addAll(names);
        mMarked.clear();
        mMarked.addAll(marked);
        notifyDataSetChanged();
    }

    public void setHeadImgName(String name) {
        mHeadImgName = name;
        notifyDataSetChanged();
    }

    /**
     * Changing the working name also moves the hidden mark button, so the whole list is rebound.
     */
    public void setWorkingImgName(String name) {
        mWorkingImgName = name;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_label_operation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = mNames.get(position);
        holder.tvName.setText(name);
        // A null head or working name matches no row, because equals is false for null; duplicate
        // names would all be flagged.
        holder.tvName.setSelected(name.equals(mWorkingImgName));
        holder.tvHead.setVisibility(name.equals(mHeadImgName) ? View.VISIBLE : View.GONE);
        // Only other pictures can be marked on the working one.
        holder.tvMark.setVisibility(name.equals(mWorkingImgName) ? View.INVISIBLE : View.VISIBLE);
        holder.tvMark.setText(mMarked.contains(name) ? R.string.marked : R.string.mark);
        // Each bind replaces both listeners, so a recycled row reports its current name.
        holder.tvName.setOnClickListener(v -> mListener.onItemClick(name));
        holder.tvMark.setOnClickListener(v -> mListener.onMarkClick(name));
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvHead;
        TextView tvMark;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvHead = itemView.findViewById(R.id.tv_head);
            tvMark = itemView.findViewById(R.id.tv_mark);
        }
    }
}
