/*
 * Binds a caller-owned list of local panoramas to grid cells and tracks two modes. A cell tap
 * outside multi-select, and any tap on the preview or delete views, goes to onItemClick with the
 * tapped view, so the listener tells them apart by view id. A long press only calls
 * onEnterMultiselectMode; the mode itself changes through enterMultiselect. Inside multi-select
 * the delete icon is hidden, the check icon shown, and a cell tap toggles that picture in the
 * checked set.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.utils.GlideUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of local panoramas: number, thumbnail, upload state, preview and delete. A long press
 * asks for multi-select, where a tap checks a picture.
 */
public class MetaScenePicsLocalAdapter extends RecyclerView.Adapter<MetaScenePicsLocalAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onEnterMultiselectMode();
    }

    private final List<PanoramaEarthPicture> list;
    private final OnItemClickListener listener;
    /**
     * Keyed by the picture objects themselves, so membership follows PanoramaEarthPicture's equals
     * and hashCode.
     */
    private final Set<PanoramaEarthPicture> checked = new HashSet<>();
    private boolean multiselect;

    public MetaScenePicsLocalAdapter(List<PanoramaEarthPicture> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public Set<PanoramaEarthPicture> getCheckedPictures() {
        // Returns a copy, so later toggles don't change a set already handed out.
        return new HashSet<>(checked);
    }

    /** Leaving clears the checks. */
    public void enterMultiselect(boolean enter) {
        multiselect = enter;
        checked.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meta_scene_pic_local, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // A "progress" payload only refreshes the state text, leaving the thumbnail load and the
        // icons alone; any other payload falls back to a full bind.
        if (payloads.contains("progress")) {
            holder.bindState(list.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PanoramaEarthPicture picture = list.get(position);
        holder.tvIndex.setText(String.valueOf(picture.index));
        GlideUtils.loadImageViewNoCache(holder.itemView.getContext(), picture.getPath(), holder.ivThumb);
        holder.bindState(picture);
        holder.ivDelete.setVisibility(multiselect ? View.GONE : View.VISIBLE);
        holder.ivCheck.setVisibility(multiselect ? View.VISIBLE : View.GONE);
        holder.ivCheck.setSelected(checked.contains(picture));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView ivThumb, ivDelete, ivCheck;
        final TextView tvIndex, tvState;

        Holder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.iv_thumb);
            ivDelete = view.findViewById(R.id.iv_delete);
            ivCheck = view.findViewById(R.id.iv_check);
            tvIndex = view.findViewById(R.id.tv_index);
            tvState = view.findViewById(R.id.tv_state);
            view.setOnClickListener(v -> {
                if (!multiselect) {
                    listener.onItemClick(v, getAdapterPosition());
                } else if (!checked.remove(list.get(getAdapterPosition()))) {
                    checked.add(list.get(getAdapterPosition()));
                    ivCheck.setSelected(true);
                } else {
                    ivCheck.setSelected(false);
                }
            });
            view.setOnLongClickListener(v -> {
                if (!multiselect) {
                    listener.onEnterMultiselectMode();
                }
                // Returning true consumes the long press, so no tap follows it, including while
                // already in multi-select.
                return true;
            });
            View.OnClickListener pass = v -> listener.onItemClick(v, getAdapterPosition());
            view.findViewById(R.id.tv_preview).setOnClickListener(pass);
            ivDelete.setOnClickListener(pass);
        }

        void bindState(PanoramaEarthPicture picture) {
            // Upload state by priority: uploaded wins, then a negative progress means failure, a
            // positive one shows as a percentage (37 gives "37%"), and 0 means waiting.
            if (picture.getUploaded()) {
                tvState.setText("已上传");
            } else if (picture.progress < 0) {
                tvState.setText("上传失败");
            } else if (picture.progress > 0) {
                tvState.setText(picture.progress + "%");
            } else {
                tvState.setText("待上传");
            }
        }
    }
}
