/*
 * Binds background-music entries to rows showing the song name, a play-state icon and a use
 * button. The row body and the use button both send the same click to the adapter's listener with
 * the row's current position, so the listener has to tell them apart by the view it receives.
 * setData reads each entry's play state on every bind: state 1 marks the playing row and state 2
 * the paused one.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.BaseAdapter;

import java.util.List;

/**
 * Song rows: a tap on the row or on "使用" reaches the listener with that view. The playing row
 * shows the pause look and "使用"; playing and paused rows scroll their title.
 */
public class BgmListAdapter extends BaseAdapter<BackgroundMusicEntity, BgmListAdapter.ViewHolder> {

    public BgmListAdapter(List<BackgroundMusicEntity> list) {
        // The caller's list is kept as is, so changing an entry's play state and then notifying
        // the adapter updates its row.
        items = list;
    }

    @Override
    protected int getResId() {
        return R.layout.item_bgms;
    }

    @NonNull
    @Override
    protected ViewHolder getViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends BaseAdapter.BaseViewHolder {
        private final View rlBody;
        private final ImageView ivPlayState;
        private final TextView tvMusicTitle;
        private final TextView tvUse;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlBody = itemView.findViewById(R.id.rl_body);
            ivPlayState = itemView.findViewById(R.id.iv_play_state);
            tvMusicTitle = itemView.findViewById(R.id.tv_music_title);
            tvUse = itemView.findViewById(R.id.tv_use);
            View.OnClickListener click = v -> {
                // getAdapterPosition is negative while a row is being removed or before layout, so
                // such taps are dropped. With no listener set, nothing is called.
                if (listener != null && getAdapterPosition() >= 0) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            };
            rlBody.setOnClickListener(click);
            tvUse.setOnClickListener(click);
        }

        @Override
        protected void setData(int position) {
            BackgroundMusicEntity entity = items.get(position);
            boolean playing = entity.getPlayState() == 1;
            // Only states 1 and 2 get focus; every other value counts as idle.
            boolean focused = playing || entity.getPlayState() == 2;
            tvMusicTitle.setText(entity.bgmSongName);
            // The icon's selected look is on only for state 1.
            ivPlayState.setSelected(playing);
            tvUse.setVisibility(playing ? View.VISIBLE : View.GONE);
            // Focusability and focus are set in both directions because holders are reused, so a
            // recycled row that was playing has to give them up.
            tvMusicTitle.setFocusable(focused);
            tvMusicTitle.setFocusableInTouchMode(focused);
            if (focused) {
                tvMusicTitle.requestFocus();
            } else {
                tvMusicTitle.clearFocus();
            }
        }
    }
}
