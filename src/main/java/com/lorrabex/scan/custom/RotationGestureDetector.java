/*
 * Takes a baseline angle when a second pointer goes down. On each move it reports the change from
 * the last angle as one delta. Lifting any pointer ends the rotation.
 */
package com.lorrabex.scan.custom;

import android.view.MotionEvent;

/**
 * Reports how far the line through the first two pointers turned since the last event, in
 * degrees, clockwise on screen positive.
 */
public class RotationGestureDetector {
    public interface OnRotationGestureListener {
        void onRotate(float rotationDegrees);
    }

    private final OnRotationGestureListener mListener;
    private float mLastAngle;
    private boolean mIsRotating;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second pointer starts a rotation; a third one does not reset the
                // baseline.
                if (event.getPointerCount() == 2) {
                    mLastAngle = angle(event);
                    mIsRotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsRotating && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    float delta = angle - mLastAngle;
                    // Across the ±180 seam the short way round is taken.
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    mLastAngle = angle;
                    mListener.onRotate(delta);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a lift, rotation resumes only when a new pointer down brings the count to
                // exactly two.
                mIsRotating = false;
                break;
        }
        return true;
    }

    private static float angle(MotionEvent event) {
        // Uses the pointers at index 0 and 1, so any extra fingers are ignored.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
