/*
 * Passes every event to a platform scale detector and, alongside it, tracks one active pointer for
 * dragging. Movement is held back until it passes the touch slop; after that, each move reports
 * its delta and feeds a velocity tracker. A down starts the tracker, an up checks it for a fling,
 * and an up or a cancel recycles it. The listener can get drags and scales from the same pinch.
 */
package com.lorrabex.scan.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drags of the active pointer (after the touch slop), pinch scales with
 * their focus, and a fling when the last pointer leaves fast enough.
 */
public class NewSiteGestureDetector {
    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private int mActivePointerId = -1;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mIsDragging;

    public NewSiteGestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A bad factor is refused; returning false makes the scale detector keep
                // accumulating from the last accepted span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int index;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the active pointer is missing from this event, findPointerIndex gives -1 and
                // the first pointer is used instead.
                index = Math.max(0, event.findPointerIndex(mActivePointerId));
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Until the slop is crossed, the last point stays at the down position, so the
                    // distance keeps adding up. With a slop of 8, a move of (3, 4) gives 5 and
                    // nothing happens; a later move of (6, 8) gives 10, and onDrag receives the
                    // whole (6, 8).
                    mIsDragging = Math.hypot(dx, dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the active pointer leaves, the drag goes on with another one.
                index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // The replacement is the first pointer, or the second when the first is the
                    // one leaving.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastTouchX = event.getX(newIndex);
                    mLastTouchY = event.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                    mVelocityTracker.addMovement(event);
                    // Velocity is in pixels per second. Its sign is flipped before onFling, so a
                    // finger moving right at 800 arrives as -800.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached after an up as well as a cancel, so every gesture end releases the
                // tracker; mIsDragging is reset only at the next down.
                mActivePointerId = -1;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }
}
