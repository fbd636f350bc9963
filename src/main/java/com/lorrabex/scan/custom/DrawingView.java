/*
 * Keeps pictures in a list whose order is their stacking order: onDraw paints later pieces over
 * earlier ones, and the touch search starts from the end, so the visible top piece wins. At most
 * one piece is selected. select() is the only place that changes the selection, redraws and tells
 * the listener. Dragging and nudge() move only that piece, and montage() reuses the same offsets
 * off screen.
 */
package com.lorrabex.scan.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas of pictures, each at its own offset. A touch picks the topmost picture under it (or none)
 * and drags it; nudge() moves the picked one. montage() draws all of them on one bitmap that just
 * covers them.
 */
public class DrawingView extends View {

    public interface OnPictureSelectedListener {
        void onPictureSelected(boolean selected);
    }

    /**
     * One picture and the top-left corner where it is drawn; bounds() builds a fresh rectangle on
     * each call, so callers may change it.
     */
    private static class Piece {
        Bitmap bitmap;
        float x;
        float y;

        RectF bounds() {
            return new RectF(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
        }
    }

    private final List<Piece> mPieces = new ArrayList<>();
    private final Paint mFramePaint = new Paint();
    private Piece mSelected;
    private float mLastX;
    private float mLastY;
    private OnPictureSelectedListener mListener;

    public DrawingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        mFramePaint.setColor(Color.RED);
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Puts the picture on top, a little below and right of the previous one, and picks it.
     */
    public void addPicture(Bitmap bitmap) {
        Piece piece = new Piece();
        piece.bitmap = bitmap;
        // The offset grows with the count, so the third picture goes to (40, 40); after clear()
        // the next one starts again at (0, 0).
        piece.x = piece.y = mPieces.size() * 20;
        mPieces.add(piece);
        select(piece);
    }

    public void nudge(float dx, float dy) {
        if (mSelected != null) {
            mSelected.x += dx;
            mSelected.y += dy;
            invalidate();
        }
    }

    public void clear() {
        mPieces.clear();
        select(null);
    }

    /**
     * @return the pictures drawn as they lie, or null when there are none
     */
    public Bitmap montage() {
        if (mPieces.isEmpty()) {
            return null;
        }
        // For example, 100x50 pieces at (30, 30) and (50, 40) give a box from (30, 30) to (150,
        // 90), so the bitmap is 120x60.
        RectF all = mPieces.get(0).bounds();
        for (Piece piece : mPieces) {
            all.union(piece.bounds());
        }
        Bitmap result = Bitmap.createBitmap(Math.round(all.width()), Math.round(all.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        for (Piece piece : mPieces) {
            // Each piece is shifted by the box's corner, so the leftmost and topmost edges land at
            // 0; the white fill shows wherever no picture lies.
            canvas.drawBitmap(piece.bitmap, piece.x - all.left, piece.y - all.top, null);
        }
        return result;
    }

    private void select(Piece piece) {
        mSelected = piece;
        invalidate();
        if (mListener != null) {
            mListener.onPictureSelected(piece != null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Piece piece : mPieces) {
            canvas.drawBitmap(piece.bitmap, piece.x, piece.y, null);
        }
        if (mSelected != null) {
            canvas.drawRect(mSelected.bounds(), mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Piece touched = null;
                // Walks from the last added piece downward and stops at the first hit, which is
                // the picture drawn on top.
                for (int i = mPieces.size() - 1; i >= 0 && touched == null; i--) {
                    if (mPieces.get(i).bounds().contains(event.getX(), event.getY())) {
                        touched = mPieces.get(i);
                    }
                }
                // A touch on empty space selects nothing, so the drag that follows moves nothing.
                select(touched);
                break;
            case MotionEvent.ACTION_MOVE:
                nudge(event.getX() - mLastX, event.getY() - mLastY);
                break;
        }
        // Recorded after every event, including the down, so the first move is measured from where
        // the finger landed.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
