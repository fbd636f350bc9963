/*
 * Shows a list of options, each with an icon and a label, and reports the tapped row's position to
 * the listener. The list is held by reference, not copied, so its owner must notify the adapter
 * after changing it.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.PopupWindowAdapterData;

import java.util.List;

/**
 * The options of a popup list, each its icon and value; a tap reports the row's position.
 */
public class PopupWinImgAdapter extends RecyclerView.Adapter<PopupWinImgAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<PopupWindowAdapterData> mList;
    private final OnItemClickListener mListener;

    public PopupWinImgAdapter(Context context, List<PopupWindowAdapterData> list, OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_popup_win_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // imgDrawableId holds a drawable resource id as decimal text; text that is not a number
        // throws NumberFormatException here.
        holder.ivImg.setImageResource(Integer.parseInt(mList.get(position).imgDrawableId));
        holder.tvName.setText(mList.get(position).data);
        // The position is read at tap time rather than captured at bind time, so it stays right
        // after rows move. It is -1 if the row was removed before the tap was handled.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
