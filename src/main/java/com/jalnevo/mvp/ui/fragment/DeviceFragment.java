/*
 * Lists the picture files in the camera folder as ImageRows in a three-column grid, newest first,
 * reloading them on each resume. Selection lives in the checked set, which the adapter reads when
 * binding. A long press enters selection mode and tells the host to change its toolbar; later taps
 * toggle rows, and each change reports the count. The host must implement DeviceFragmentListener
 * and calls chooseAll, deleteImages or hideCheck to act on the selection.
 */
package com.jalnevo.mvp.ui.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.jalnevo.bean.ImageRow;
import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The camera's pictures kept on the phone. A long press starts selecting; the host then selects
 * all or deletes the selected.
 */
public class DeviceFragment extends Fragment {
    /**
     * Set by the first long press and not cleared in this class; once set, plain taps keep
     * toggling rows. It is public, so the host can reset it.
     */
    public boolean isLongClick;
    private DeviceFragmentListener mListener;
    private final List<ImageRow> rows = new ArrayList<>();
    private final Set<ImageRow> checked = new HashSet<>();
    private final ImageAdapter adapter = new ImageAdapter(rows, checked);

    public static DeviceFragment newInstance(String param1, String param2) {
        return new DeviceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement DeviceFragmentListener.
        mListener = (DeviceFragmentListener) context;
        adapter.onLongClick = row -> {
            isLongClick = true;
            mListener.changeTool(true);
            toggle(row);
        };
        adapter.onClick = row -> {
            if (isLongClick) {
                toggle(row);
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_image_list, container, false);
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt from disk each time, so pictures saved or deleted elsewhere show up on return.
        rows.clear();
        File[] files = new File(SDCardHelper.getSDCardBaseDir() + TakePhotoActivity.THETA_FOLDER).listFiles();
        // listFiles gives null when the folder does not exist yet, which leaves the list empty.
        if (files != null) {
            // Comparing b before a sorts by last-modified time descending, so the newest file
            // comes first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                ImageRow row = new ImageRow();
                row.setFilePath(file.getAbsolutePath());
                row.setSaveFileName(file.getName());
                rows.add(row);
            }
        }
        // The new rows are new objects, and ImageRow does not override equals, so any old
        // selection could never match them; it is dropped.
        hideCheck();
    }

    /**
     * The set compares rows by identity. If remove returns false, the row was not checked, so it
     * is added instead.
     */
    private void toggle(ImageRow row) {
        if (!checked.remove(row)) {
            checked.add(row);
        }
        adapter.notifyDataSetChanged();
        mListener.fileNum(checked.size());
    }

    public void chooseAll() {
        // Already-checked rows stay in the set only once, because the set ignores duplicates.
        checked.addAll(rows);
        adapter.notifyDataSetChanged();
        mListener.fileNum(checked.size());
    }

    /**
     * Removes a row from the list only when its file was actually deleted. The selection is
     * cleared either way, and the count is reported as 0.
     */
    public void deleteImages() {
        for (ImageRow row : checked) {
            if (new File(row.getFilePath()).delete()) {
                rows.remove(row);
            }
        }
        checked.clear();
        adapter.notifyDataSetChanged();
        mListener.fileNum(0);
    }

    public void hideCheck() {
        checked.clear();
        adapter.notifyDataSetChanged();
    }

    public interface DeviceFragmentListener {
        void changeTool(boolean isLong);

        void fileNum(int num);
    }

    /**
     * Pictures in a grid, each with its name; checked ones are marked when a selection is given.
     */
    public static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
        private final List<ImageRow> rows;
        private final Set<ImageRow> checked;
        OnRowListener onClick;
        OnRowListener onLongClick;

        /**
         * checked may be null; then no row is ever shown checked.
         */
        public ImageAdapter(List<ImageRow> rows, Set<ImageRow> checked) {
            this.rows = rows;
            this.checked = checked;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ImageRow row = rows.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 of the width and height as a thumbnail; for example, a
            // 4000-pixel-wide picture becomes 500 pixels wide.
            options.inSampleSize = 8;
            holder.image.setImageBitmap(BitmapFactory.decodeFile(row.getFilePath(), options));
            holder.name.setText(row.getSaveFileName());
            holder.name.setChecked(checked != null && checked.contains(row));
            // Listeners are set again on each bind so they refer to the row now at this position.
            // onClick is read at click time, so handlers assigned after binding still apply.
            holder.itemView.setOnClickListener(v -> {
                if (onClick != null) onClick.onRow(row);
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (onLongClick != null) onLongClick.onRow(row);
                // The long press counts as handled only when a handler exists.
                return onLongClick != null;
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        interface OnRowListener {
            void onRow(ImageRow row);
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final CheckedTextView name;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_image);
                name = itemView.findViewById(R.id.ctv_name);
            }
        }
    }
}
