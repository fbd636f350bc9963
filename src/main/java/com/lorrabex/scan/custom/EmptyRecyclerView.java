/*
 * RecyclerView that can turn off its item animator's change animation, and keeps the stock
 * constructors for use from code and from layouts.
 */
package com.lorrabex.scan.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

/**
 * RecyclerView whose item change animation can be switched off, so partial rebinds do not flash.
 */
public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportsChangeAnimations(boolean supports) {
        // Has no effect when the animator is not a SimpleItemAnimator, null included.
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(supports);
        }
    }
}
