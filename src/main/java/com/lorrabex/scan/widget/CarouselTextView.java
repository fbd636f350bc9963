/*
 * Cycles through a copied list of strings, one every 3 seconds, with a self-reposting Runnable;
 * setTextList restarts the cycle and detaching from the window stops it.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播文字：依次循环显示列表中的文字，每条停留 3 秒
 */
public class CarouselTextView extends AppCompatTextView {
    private static final long INTERVAL = 3000;
    private List<String> textList = new ArrayList<>();
    private int index;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the index, so with 3 items the sequence is 0, 1, 2, 0 and so on.
            setText(textList.get(index++ % textList.size()));
            postDelayed(this, INTERVAL);
        }
    };

    public CarouselTextView(Context context) {
        super(context);
    }

    public CarouselTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> textList) {
        // Removes any pending step first, so the old and new cycles never run side by side.
        removeCallbacks(showNext);
        // Takes a copy, so later changes to the caller's list do not affect the cycle.
        this.textList = new ArrayList<>(textList);
        index = 0;
        if (!this.textList.isEmpty()) {
            // Runs at once to show the first item and schedule the next; an empty list shows
            // nothing and stops the cycle, leaving the current text.
            showNext.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop so a detached view does not keep posting itself.
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
