/*
 * Splits a list of music tags into ViewPager pages of up to eight, each a four-column GridLayout
 * of inflated TextViews, and reports taps through OnItemClickListener. Pages are built fresh in
 * instantiateItem and removed in destroyItem, and the grid itself serves as the page's key object.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.retrofit.response.BgmTagBean;

import java.util.List;

/**
 * Pages of music tags, TAGS_PER_PAGE to a page in rows of COLUMNS. Holds the caller's list, so
 * the caller refreshes it with notifyDataSetChanged.
 */
public class BgmTagsAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int TAGS_PER_PAGE = 8;

    private final List<BgmTagBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public BgmTagsAdapter(List<BgmTagBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 tags give (9 + 7) / 8 = 2 pages, and an empty list gives 0.
        return (mList.size() + TAGS_PER_PAGE - 1) / TAGS_PER_PAGE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        GridLayout grid = new GridLayout(container.getContext());
        grid.setColumnCount(COLUMNS);
        // The last page may be short: with 9 tags, page 1 runs i from 8 to min(9, 16) = 9, so it
        // holds one tag.
        int end = Math.min(mList.size(), (page + 1) * TAGS_PER_PAGE);
        for (int i = page * TAGS_PER_PAGE; i < end; i++) {
            TextView tag = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_bgm_tag, grid, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(tag.getLayoutParams());
            // Weight 1 with a zero width makes the four columns share the grid's width equally.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            tag.setText(mList.get(i).getBgmTagName());
            // Copied into an effectively final local so the lambda can capture it; the listener
            // field is read at tap time, so a listener set later still applies.
            int position = i;
            tag.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTagsItemClick(position);
                }
            });
            grid.addView(tag, params);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a changed tag list shows up.
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        /**
         * position indexes the whole tag list.
         */
        void onTagsItemClick(int position);
    }
}
