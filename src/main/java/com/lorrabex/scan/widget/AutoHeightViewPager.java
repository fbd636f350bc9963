/*
 * A ViewPager that measures every page with an unbounded height and fixes its own height to the
 * tallest one, unless auto height is off or the parent gives an exact height; a flag also stops
 * touch paging while setCurrentItem keeps working.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that, unless its height is fixed, takes the height of its tallest page, and whose
 * swiping can be turned off (setCurrentItem still works).
 */
public class AutoHeightViewPager extends ViewPager {
    private boolean mAutoHeightEnable = true;
    private boolean mScrollable = true;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoHeightEnable(boolean autoHeightEnable) {
        mAutoHeightEnable = autoHeightEnable;
        // requestLayout makes the new setting take effect in the next measure pass.
        requestLayout();
    }

    public void setScrollable(boolean scrollable) {
        // No relayout is needed here, because the flag is read on each touch event.
        mScrollable = scrollable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec, such as a fixed height in dp, is used as given.
        if (mAutoHeightEnable && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // UNSPECIFIED lets each page report its natural height; for example, pages of 300
                // and 450 px give 450.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages, height stays 0 and the pager is measured 0 px tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, both methods return false, so swipes are neither intercepted nor
        // consumed and children still get their touches.
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
