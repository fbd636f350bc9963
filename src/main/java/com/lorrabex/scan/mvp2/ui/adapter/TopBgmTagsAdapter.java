/*
 * Shows one card per background-music tag, with one sub row per song of that tag. The view type is
 * the tag's song count, so a card is only recycled for tags with the same number of songs, and
 * onCreateViewHolder builds exactly that many sub rows. A full bind resets every song. A Payload
 * bind changes the selection, use button and title focus of single sub rows only. Clicks on the
 * more controls report the tag position; clicks on a sub row or its use button also report the
 * song index.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;

import java.util.ArrayList;
import java.util.List;

public class TopBgmTagsAdapter extends RecyclerView.Adapter<TopBgmTagsAdapter.ViewHolder> {

    /**
     * mTitles and mList run in parallel: mList.get(i) holds the songs of tag mTitles.get(i). The
     * cell count comes from mTitles alone.
     */
    private List<BgmTagBean> mTitles;
    private List<List<TopBgmBean>> mList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public TopBgmTagsAdapter(List<BgmTagBean> titles, List<List<TopBgmBean>> lists) {
        this.mTitles = titles;
        this.mList = lists;
    }

    /**
     * Replaces both lists without notifying, so the caller must refresh the adapter.
     */
    public void setData(List<BgmTagBean> titles, List<List<TopBgmBean>> lists) {
        this.mTitles = titles;
        this.mList = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_bgm_tags, null);
        ViewHolder vh = new ViewHolder(layout);
        vh.subHolders = new ArrayList<>();
        // viewType carries the number of songs in this tag
        for (int i = 0; i < viewType; i++) {
            // Each sub row is appended after the card's own children. subHolders index i is song
            // i.
            View subv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bgms, null);
            vh.subHolders.add(new SubHolder(subv));
            layout.addView(subv);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTagName.setText(mTitles.get(position).getBgmTagName());
        // The loop is bounded by the holder's sub rows, which equal this row's song count. A full
        // bind leaves every song unselected, without its use button and with its title
        // unfocusable; only payload type 1 or 2 gives focus.
        for (int i = 0; i < holder.subHolders.size(); i++) {
            holder.subHolders.get(i).tvMusicTitle.setText(mList.get(position).get(i).getBgmSongName());
            holder.subHolders.get(i).ivPlayState.setSelected(false);
            holder.subHolders.get(i).tvUse.setVisibility(View.GONE);
            holder.subHolders.get(i).tvMusicTitle.clearFocus();
            holder.subHolders.get(i).tvMusicTitle.setFocusable(false);
            holder.subHolders.get(i).tvMusicTitle.setFocusableInTouchMode(false);
        }
        if (mOnItemClickListener != null) {
            // Both more controls report the same tag position.
            holder.tvMore.setOnClickListener(v -> {
                mOnItemClickListener.onItemClick(position);
            });
            holder.ivMore.setOnClickListener(v -> {
                mOnItemClickListener.onItemClick(position);
            });
            for (int i = 0; i < holder.subHolders.size(); i++) {
                final int sub = i;
                // sub is copied per iteration so each row reports its own index. The view passed
                // lets the listener tell a body click (rlBody) from a use click (tvUse).
                holder.subHolders.get(i).rlBody.setOnClickListener(v -> {
                    mOnItemClickListener.onSubitemClick(holder.subHolders.get(sub).rlBody, position, sub);
                });
                holder.subHolders.get(i).tvUse.setOnClickListener(v -> {
                    mOnItemClickListener.onSubitemClick(holder.subHolders.get(sub).tvUse, position, sub);
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without a payload, the full bind above runs and resets every sub row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read; any further payloads in the batch are ignored.
            Payload payload = (Payload) payloads.get(0);
            switch (payload.type) {
                // Type 1 selects a song. Example: Payload(1, 2, 0) first resets row 0 (unselected,
                // use hidden, title unfocusable). It then selects row 2, shows its use button and
                // gives its title focus.
                case 1:
                    if (payload.oldSubPosition >= 0) {
                        holder.subHolders.get(payload.oldSubPosition).ivPlayState.setSelected(false);
                        holder.subHolders.get(payload.oldSubPosition).tvUse.setVisibility(View.GONE);
                        holder.subHolders.get(payload.oldSubPosition).tvMusicTitle.clearFocus();
                        holder.subHolders.get(payload.oldSubPosition).tvMusicTitle.setFocusable(false);
                        holder.subHolders.get(payload.oldSubPosition).tvMusicTitle.setFocusableInTouchMode(false);
                    }
                    holder.subHolders.get(payload.subPosition).ivPlayState.setSelected(true);
                    holder.subHolders.get(payload.subPosition).tvUse.setVisibility(View.VISIBLE);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusable(true);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusableInTouchMode(true);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.requestFocus();
                    break;
                // Type 2 unselects the song and hides its use button, but its title stays
                // focusable and requests focus.
                case 2:
                    holder.subHolders.get(payload.subPosition).ivPlayState.setSelected(false);
                    holder.subHolders.get(payload.subPosition).tvUse.setVisibility(View.GONE);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusable(true);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusableInTouchMode(true);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.requestFocus();
                    break;
                // Type 3 resets one song to the same state a full bind gives it.
                case 3:
                    holder.subHolders.get(payload.subPosition).ivPlayState.setSelected(false);
                    holder.subHolders.get(payload.subPosition).tvUse.setVisibility(View.GONE);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.clearFocus();
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusable(false);
                    holder.subHolders.get(payload.subPosition).tvMusicTitle.setFocusableInTouchMode(false);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null outer list or a null song list gives type 0, so the card has no sub rows.
        return mList != null && mList.get(position) != null ? mList.get(position).size() : 0;
    }

    @Override
    public int getItemCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSubitemClick(View v, int position, int subPosition);
    }

    /**
     * Describes a partial update. type is 1, 2 or 3 as handled in the payload bind, subPosition is
     * the song index, and oldSubPosition is the previously selected song or -1.
     */
    public static class Payload {
        public int type;
        public int oldSubPosition;
        public int subPosition;

        /**
         * Leaves oldSubPosition at -1, so a type 1 update skips resetting a previous song.
         */
        public Payload(int type, int subPosition) {
            this.type = type;
            this.subPosition = subPosition;
            this.oldSubPosition = -1;
        }

        public Payload(int type, int subPosition, int oldSubPosition) {
            this.type = type;
            this.subPosition = subPosition;
            this.oldSubPosition = oldSubPosition;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTagName;
        List<SubHolder> subHolders;
        TextView tvMore;
        ImageView ivMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTagName = itemView.findViewById(R.id.tag_name);
            tvMore = itemView.findViewById(R.id.tv_more);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * A plain view wrapper for one song row, not a RecyclerView holder. It is created and recycled
     * only as part of its card.
     */
    static class SubHolder {
        TextView tvMusicTitle;
        TextView tvMusicTime;
        TextView tvUse;
        RelativeLayout rlBody;
        ImageView ivPlayState;

        public SubHolder(View itemView) {
            tvMusicTitle = itemView.findViewById(R.id.tv_music_title);
            tvMusicTime = itemView.findViewById(R.id.tv_music_time);
            tvUse = itemView.findViewById(R.id.tv_use);
            rlBody = itemView.findViewById(R.id.rl_body);
            ivPlayState = itemView.findViewById(R.id.iv_play_state);
        }
    }
}
