package com.lorrabex.scan.custom;

/**
 * Drag, fling and pinch gestures reported by NewSiteGestureDetector, in screen pixels.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
