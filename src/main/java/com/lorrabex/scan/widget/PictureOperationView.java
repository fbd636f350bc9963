/*
 * Shows one picture, drawn through mMatrix that maps picture pixels to view pixels, with its
 * labels stored in picture pixels. Touches go to a ScaleGestureDetector, which zooms mMatrix, and
 * a GestureDetector, which pans it, drags the pending label, or reports taps and long presses on
 * labels. A label operation begins with addLabelStart or changeLabelPositionStart and lasts until
 * operationConfirm or operationCancel; only one can be pending, marked by mSelectedLabel.
 * setPicture downsamples large files but keeps coordinates in full-size pixels.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One picture with its labels. A drag pans the picture, a pinch zooms it. A new or moved label
 * follows the drag instead until the operation is confirmed or cancelled. Label positions are in
 * the picture's own pixels, and they are reported through PlanOperationView's listeners.
 */
public class PictureOperationView extends View {

    /**
     * Decoding halves the sample size until the decoded width is at most this.
     */
    private static final int MAX_DECODED_WIDTH = 2048;

    /**
     * Picture pixels to view pixels; it holds only scale and translation, so mapping a point
     * through it or its inverse converts between the two.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * Scratch point reused for each mapping; it is not thread-safe, but all callers run on the UI
     * thread.
     */
    private final float[] mPoint = new float[2];
    private final List<Label> mLabels = new ArrayList<>();
    /**
     * Keyed by label style; a style with no entry is drawn with mMarkDrawable.
     */
    private final Map<String, Drawable> mLabelDrawables = new HashMap<>();
    private final Drawable mMarkDrawable;
    private final int mLabelSize;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private PlanOperationView.OnLabelChangedListener mLabelChangedListener;
    private PlanOperationView.OnLabelClickedListener mLabelClickedListener;
    private Bitmap mBitmap;
    /**
     * Width and height of the file itself, not of the decoded bitmap, so label coordinates do not
     * depend on downsampling.
     */
    private int mPictureWidth;
    private int mPictureHeight;
    /** The label being placed, or null. */
    private Label mSelectedLabel;
    /**
     * True while the pending label only picks a position; it is read together with mSelectedLabel,
     * because it is not cleared on confirm or cancel.
     */
    private boolean mIsJustForGetPosition;
    private boolean mIsChangingPosition;
    /**
     * The moved label's coordinates before the move, restored by operationCancel.
     */
    private final float[] mPosBeforeChange = new float[2];
    /**
     * Id of the label last tapped, drawn fully opaque; -1 means none.
     */
    private long mCheckedLabelId = -1;

    public PictureOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLabelSize = getResources().getDimensionPixelSize(R.dimen.dp_42);
        mMarkDrawable = getResources().getDrawable(R.mipmap.pick_img);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch centre, so the point under the fingers stays put.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required for the detector to report the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // One finger drags the pending label; with no pending label, or with more fingers,
                // the picture is panned.
                if (mSelectedLabel != null && e2.getPointerCount() == 1) {
                    // Screen distance is divided by the zoom to get picture pixels; for example,
                    // at scale 0.5 a 10-px drag moves the label 20 px.
                    mSelectedLabel.setCoordX(mSelectedLabel.getCoordX() - dx / scale());
                    mSelectedLabel.setCoordY(mSelectedLabel.getCoordY() - dy / scale());
                } else {
                    mMatrix.postTranslate(-dx, -dy);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Label label = labelAt(e);
                // A tap only checks a label when a click listener is set.
                if (label != null && mLabelClickedListener != null) {
                    mCheckedLabelId = label.getId();
                    mLabelClickedListener.onCheckedChanged(mCheckedLabelId);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Label label = labelAt(e);
                if (label != null && mLabelClickedListener != null) {
                    mLabelClickedListener.onLongPress(label.getId());
                }
            }
        });
    }

    /**
     * Label style → drawable resource id of its icon.
     */
    public void initLabelImagesMap(Map<String, Integer> labelImages) {
        mLabelDrawables.clear();
        for (Map.Entry<String, Integer> entry : labelImages.entrySet()) {
            mLabelDrawables.put(entry.getKey(), getResources().getDrawable(entry.getValue()));
        }
    }

    public void setLabelChangedListener(PlanOperationView.OnLabelChangedListener listener) {
        mLabelChangedListener = listener;
    }

    public void setLabelClickedListener(PlanOperationView.OnLabelClickedListener listener) {
        mLabelClickedListener = listener;
    }

    /**
     * Shows the picture file fitted into the view, with its labels. Any pending operation is
     * dropped.
     */
    public void setPicture(String path, List<Label> labels) {
        // The size is read from the file header without decoding the pixels.
        int[] size = Util.getImageWidthHeight(path);
        mPictureWidth = size[0];
        mPictureHeight = size[1];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a 5000-px-wide file gives sample sizes 1, 2 and then 4, stopping because 1250
        // is at most 2048.
        while (mPictureWidth / options.inSampleSize > MAX_DECODED_WIDTH) {
            options.inSampleSize *= 2;
        }
        // The old bitmap is recycled before the new one is decoded, so both are never held at
        // once.
        recycle();
        mBitmap = BitmapFactory.decodeFile(path, options);
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        mSelectedLabel = null;
        mCheckedLabelId = -1;
        mMatrix.reset();
        // Fitting needs the view's size; before the first layout, onSizeChanged does it.
        if (mPictureWidth > 0 && mPictureHeight > 0 && getWidth() > 0) {
            // Example: a 4000x3000 picture in a 1000x1000 view gives fit 0.25 and a vertical
            // offset of (1000-750)/2 = 125.
            float fit = Math.min((float) getWidth() / mPictureWidth, (float) getHeight() / mPictureHeight);
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((getWidth() - mPictureWidth * fit) / 2, (getHeight() - mPictureHeight * fit) / 2);
        }
        invalidate();
    }

    /**
     * Puts a new label in the middle of the shown area. When only its position is wanted, the
     * label is not stored on confirm. Refused while another operation is pending.
     */
    public void addLabelStart(String labelType, boolean justForGetPosition) {
        if (mSelectedLabel != null || mBitmap == null) {
            return;
        }
        // The view centre is mapped through the inverse matrix, so the label starts in the middle
        // of what is shown, whatever the zoom and pan.
        mPoint[0] = getWidth() / 2f;
        mPoint[1] = getHeight() / 2f;
        mMatrix.invert(mInverse);
        mInverse.mapPoints(mPoint);
        mSelectedLabel = new Label();
        mSelectedLabel.setLabelStyle(labelType);
        mSelectedLabel.setCoordX(mPoint[0]);
        mSelectedLabel.setCoordY(mPoint[1]);
        mIsJustForGetPosition = justForGetPosition;
        mIsChangingPosition = false;
        invalidate();
    }

    /**
     * Lets the stored label follow the drag until confirm or cancel.
     */
    public boolean changeLabelPositionStart(long labelId) {
        if (mSelectedLabel != null) {
            return false;
        }
        for (Label label : mLabels) {
            // getId is a Long, so labels without an id are skipped before it is compared with the
            // long value.
            if (label.getId() != null && label.getId() == labelId) {
                mSelectedLabel = label;
                mPosBeforeChange[0] = label.getCoordX();
                mPosBeforeChange[1] = label.getCoordY();
                mIsJustForGetPosition = false;
                mIsChangingPosition = true;
                invalidate();
                return true;
            }
        }
        return false;
    }

    public boolean getIsJustForGetPosition() {
        // A stale position-only flag from an earlier operation counts only while a label is
        // pending.
        return mSelectedLabel != null && mIsJustForGetPosition;
    }

    /**
     * The pending label's position as percentages of the picture's width and height.
     */
    public String[] getSelectedLabelPosInPicAsPct() {
        if (mSelectedLabel == null || mPictureWidth <= 0 || mPictureHeight <= 0) {
            return new String[]{"0", "0"};
        }
        // Example: x 500 on a 2000-px-wide picture gives "25.00"; Locale.US keeps a dot as the
        // decimal sign.
        return new String[]{String.format(Locale.US, "%.2f", mSelectedLabel.getCoordX() * 100 / mPictureWidth),
                String.format(Locale.US, "%.2f", mSelectedLabel.getCoordY() * 100 / mPictureHeight)};
    }

    /**
     * Ends the pending operation: a new label is handed to the listener to be stored, a moved one
     * is reported changed, a position-only label is dropped.
     *
     * @return false when nothing was pending
     */
    public boolean operationConfirm() {
        if (mSelectedLabel == null) {
            return false;
        }
        // A moved label is already in mLabels, so it is only reported.
        if (mIsChangingPosition) {
            if (mLabelChangedListener != null) {
                mLabelChangedListener.onLabelDataChanged(mSelectedLabel);
            }
        } else if (!mIsJustForGetPosition && mLabelChangedListener != null) {
            // The listener returns the stored label; when it returns null, the new label is not
            // kept or shown.
            Label stored = mLabelChangedListener.onLabelAdded(mSelectedLabel);
            if (stored != null) {
                mLabels.add(stored);
            }
        }
        mSelectedLabel = null;
        invalidate();
        return true;
    }

    public void operationCancel() {
        // Only a moved label needs its position put back; a new label is simply dropped.
        if (mSelectedLabel != null && mIsChangingPosition) {
            mSelectedLabel.setCoordX(mPosBeforeChange[0]);
            mSelectedLabel.setCoordY(mPosBeforeChange[1]);
        }
        mSelectedLabel = null;
        invalidate();
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    private float scale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only MSCALE_X is read, which is enough because scaling is always uniform and nothing
        // rotates.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The first label in list order whose icon square holds the touch wins; labels without an id
     * are never hit.
     */
    private Label labelAt(MotionEvent e) {
        for (Label label : mLabels) {
            mPoint[0] = label.getCoordX();
            mPoint[1] = label.getCoordY();
            mMatrix.mapPoints(mPoint);
            if (label.getId() != null && Math.abs(e.getX() - mPoint[0]) <= mLabelSize / 2f
                    && Math.abs(e.getY() - mPoint[1]) <= mLabelSize / 2f) {
                return label;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch can zoom and pan in the same gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the picture only on the first sizing, when oldw is 0; later size changes keep the
        // user's zoom and pan.
        if (oldw == 0 && mBitmap != null) {
            float fit = Math.min((float) w / mPictureWidth, (float) h / mPictureHeight);
            mMatrix.setScale(fit, fit);
            mMatrix.postTranslate((w - mPictureWidth * fit) / 2, (h - mPictureHeight * fit) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        if (mBitmap != null) {
            canvas.save();
            canvas.concat(mMatrix);
            // Stretches the decoded bitmap back to full-size pixels before mMatrix is applied; for
            // example, a bitmap decoded at 1250 px for a 5000-px picture is scaled by 4.
            canvas.scale((float) mPictureWidth / mBitmap.getWidth(), (float) mPictureHeight / mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, 0, 0, null);
            canvas.restore();
        }
        for (Label label : mLabels) {
            // The pending label is skipped here and drawn last, so it is on top; the checked label
            // is opaque and the others have alpha 200.
            if (label != mSelectedLabel) {
                drawLabel(canvas, label, label.getId() != null && label.getId() == mCheckedLabelId ? 255 : 200);
            }
        }
        if (mSelectedLabel != null) {
            drawLabel(canvas, mSelectedLabel, 255);
        }
    }

    private void drawLabel(Canvas canvas, Label label, int alpha) {
        // A position-only label shows the mark drawable instead of its style's icon.
        Drawable drawable = mIsJustForGetPosition && label == mSelectedLabel ? mMarkDrawable : mLabelDrawables.get(label.getLabelStyle());
        if (drawable == null) {
            drawable = mMarkDrawable;
        }
        mPoint[0] = label.getCoordX();
        mPoint[1] = label.getCoordY();
        mMatrix.mapPoints(mPoint);
        int half = mLabelSize / 2;
        // The icon is a square mLabelSize wide, centred on the label's point in view coordinates,
        // so its size does not change with zoom.
        drawable.setBounds((int) mPoint[0] - half, (int) mPoint[1] - half, (int) mPoint[0] + half, (int) mPoint[1] + half);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
