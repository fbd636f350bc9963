/*
 * Builds one TextView tab per page title of a ViewPager inside a horizontally scrolling
 * LinearLayout and restyles all tabs when the page changes. Tapping a tab calls setCurrentItem,
 * which fires onPageSelected and so updateTabs. The colour, size and typeface setters only store
 * values that updateTabs applies; padding is read only when tabs are built, so it must be set
 * before setViewPager. onDraw centres the bottom-line drawable under the current tab.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager: a tap shows that page, and the shown page's tab takes
 * the selected colour and size with the bottom line image centred under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private ViewPager mPager;
    private int mTextColor = Color.GRAY;
    private int mTextColorSelected = Color.BLACK;
    private int mTextSize;
    private int mTextSizeSelected;
    private int mTabPadding;
    private Typeface mTypeface;
    private int mTypefaceStyle;
    private Drawable mBottomLine;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView skips onDraw by default, and the bottom line is drawn there.
        setWillNotDraw(false);
        // Both sizes start at 14sp turned into pixels, so selected and unselected tabs look alike
        // until a setter changes one.
        mTextSize = mTextSizeSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
    }

    /**
     * In pixels.
     */
    public void setTextSize(int px) {
        // Existing tabs are not restyled here; the value is used at the next updateTabs, on a page
        // change or setViewPager.
        mTextSize = px;
    }

    public void setTextSizeSelected(int px) {
        mTextSizeSelected = px;
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
    }

    public void setBottomLineResource(int resId) {
        mBottomLine = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Each call adds another listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        mTabs.removeAllViews();
        // The pager needs its adapter before this call; getCount decides how many tabs are built.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Copies i into a variable that is not changed, so each click lambda keeps its own
            // page index.
            int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == mPager.getCurrentItem();
            tab.setSelected(selected);
            tab.setTextColor(selected ? mTextColorSelected : mTextColor);
            // The size is given in pixels, matching the setters.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSizeSelected : mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
        }
        // Redraws so onDraw moves the bottom line to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a line image or a pager, or while the current page has no tab
        // yet.
        if (mBottomLine == null || mPager == null || mPager.getCurrentItem() >= mTabs.getChildCount()) {
            return;
        }
        View tab = mTabs.getChildAt(mPager.getCurrentItem());
        // The tab's left is relative to mTabs, which sits at the start of the scroll content; the
        // canvas is in content coordinates, so the line scrolls with the tabs.
        int center = tab.getLeft() + tab.getWidth() / 2;
        int halfWidth = mBottomLine.getIntrinsicWidth() / 2;
        // Example: a tab at left 100 and width 80 has its centre at 140; a 40-px-wide line spans
        // 120 to 160 and sits on the bottom edge.
        mBottomLine.setBounds(center - halfWidth, getHeight() - mBottomLine.getIntrinsicHeight(), center + halfWidth, getHeight());
        mBottomLine.draw(canvas);
    }
}
