/*
 * An ImageView that draws a magenta crop rectangle and can move and pinch-scale itself through its
 * translation and scale. onTouchEvent averages all pointers into one point each event: if enough
 * fingers are down for the gesture mode, the view is moved and scaled; otherwise, in cut mode, a
 * single finger stretches mCut from the down point. cropBitmap maps mCut back through the inverse
 * image matrix to cut the bitmap. setImageBitmap clears any previous rectangle.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrabex.scan.mvp.ui.activity.DrawXyNewActivity;

/**
 * Shows a picture to crop. In cut mode one finger draws the crop rectangle. The picture (this
 * view) is moved and pinch-scaled with the number of fingers of the gesture mode: one finger in
 * parent mode under DEFAULT, two under TWO, three under THREE.
 */
public class CropPicView extends AppCompatImageView {
    private final Paint mFramePaint = new Paint();
    private final RectF mCut = new RectF();
    private Bitmap mBitmap;
    private boolean mCutMode;
    private boolean mParentMode;
    /**
     * Gesture mode and parent mode together decide, in moveFingers, how many fingers move the
     * view.
     */
    private DrawXyNewActivity.GESTURE_MODE mGestureMode = DrawXyNewActivity.GESTURE_MODE.DEFAULT;
    /**
     * Last centroid and finger span from the previous event, and the down point where the crop
     * rectangle starts.
     */
    private float mLastX, mLastY, mLastSpan, mCutStartX, mCutStartY;

    public CropPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        mFramePaint.setColor(Color.MAGENTA);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mBitmap = bitmap;
        mCut.setEmpty();
    }

    public void setCutMode(boolean cutMode) {
        mCutMode = cutMode;
    }

    public void setParentMode(boolean parentMode) {
        mParentMode = parentMode;
    }

    public void setGestureMode(DrawXyNewActivity.GESTURE_MODE mode) {
        mGestureMode = mode;
    }

    /**
     * The part of the picture inside the crop rectangle, or null when nothing is cut.
     */
    public Bitmap cropBitmap() {
        if (mBitmap == null || mCut.isEmpty()) {
            return null;
        }
        RectF inPicture = new RectF();
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels into the area inside the padding, so its inverse,
        // after padding is subtracted, turns view coordinates into bitmap pixels.
        getImageMatrix().invert(inverse);
        inverse.mapRect(inPicture, new RectF(mCut.left - getPaddingLeft(), mCut.top - getPaddingTop(),
                mCut.right - getPaddingLeft(), mCut.bottom - getPaddingTop()));
        // Clamped to the bitmap; for example, a rectangle mapped to -10..300 on a 200-px-wide
        // bitmap is cut at 0..200.
        int left = Math.max(0, Math.round(inPicture.left));
        int top = Math.max(0, Math.round(inPicture.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(inPicture.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(inPicture.bottom));
        // A rectangle lying wholly outside the picture leaves nothing to cut and returns null.
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    /**
     * DEFAULT outside parent mode returns Integer.MAX_VALUE, so no pointer count reaches it and
     * the view never moves.
     */
    private int moveFingers() {
        switch (mGestureMode) {
            case TWO:
                return 2;
            case THREE:
                return 3;
            default:
                return mParentMode ? 1 : Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All pointers are averaged into one centroid, so adding or lifting a finger shifts the
        // reference point.
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // Span is the distance between the first two pointers only, and 0 with a single pointer.
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCutStartX = x;
                mCutStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (count >= moveFingers()) {
                    // Event coordinates follow the view, so the drag is measured in raw offsets.
                    setTranslationX(getTranslationX() + (x - mLastX) * getScaleX());
                    setTranslationY(getTranslationY() + (y - mLastY) * getScaleY());
                    if (count > 1 && mLastSpan > 0) {
                        // Scales by the change in span; for example, fingers moving from 100 to
                        // 150 px apart multiply the scale by 1.5.
                        setScaleX(getScaleX() * span / mLastSpan);
                        setScaleY(getScaleY() * span / mLastSpan);
                    }
                    // Keeps the old reference point: the view moves with the fingers, so in its
                    // own coordinates they return to about the same spot, and the next delta is
                    // measured from there.
                    x = mLastX;
                    y = mLastY;
                } else if (mCutMode && count == 1) {
                    // min and max order the corners, so dragging up or to the left still gives a
                    // valid rectangle.
                    mCut.set(Math.min(mCutStartX, x), Math.min(mCutStartY, y), Math.max(mCutStartX, x), Math.max(mCutStartY, y));
                    invalidate();
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        mLastSpan = span;
        // Always consumes the event, so later MOVE events keep arriving for the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCut.isEmpty()) {
            canvas.drawRect(mCut, mFramePaint);
        }
    }
}
