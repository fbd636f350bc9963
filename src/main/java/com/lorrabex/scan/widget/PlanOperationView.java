/*
 * Shows a floor-plan bitmap under a metre grid, with arrow markers for labels and straight lines
 * linking pairs of labels, and lets the user pan, zoom, tap, long-press, place, move, rotate and
 * link markers. refreshAll and refreshPlan read the plan, labels and lines from the local
 * databases on an RxJava io thread, then fit the plan to the view on the main thread. Touches go
 * to drag/scale and rotation detectors, which change either mGlobalScaleTransMatrix or the
 * selected marker's own matrix; taps on markers become delayed messages that ClickEventHandler
 * reports through OnLabelClickedListener. A new or moved marker stays in select-point mode until
 * operationConfirm hands it to OnLabelChangedListener or operationCancel undoes it, and link edits
 * stay in a working list until operationConfirm writes the differences to JumpLineDb. onDraw also
 * derives the selected marker's position and every marker's hit region, so hit tests use whatever
 * the last frame computed.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.NewSiteGestureDetector;
import com.lorrabex.scan.custom.OnGestureListener;
import com.lorrabex.scan.custom.RotationGestureDetector;
import com.lorrabex.scan.greendao.JumpLineDb;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.JumpLine;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.jess.arms.utils.ImageDispose;
import com.socks.library.KLog;
import com.jalnevo.bean.ImageRow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 平面图标记识别、增删改查交互视图
 */
public class PlanOperationView extends View implements OnGestureListener, RotationGestureDetector.OnRotationGestureListener {

    private static final String TAG = "PlanOperationView";

    /**
     * Collects every background load and update subscription so that recycle can dispose of them
     * together; recycle also sets this field to null.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Volatile because the io-thread lambdas read it. -1 means no project, and refreshAll and
     * refreshPlan then return without doing anything.
     */
    private volatile long projectUid = -1;
    private PictureData mPictureData;
    /**
     * Chooses the loader in refreshAll and refreshPlan (getDiskBitmap when set,
     * getDiskBitmapNoInSample otherwise) and makes onDraw draw the plan bitmap at four times its
     * size in each axis.
     */
    private boolean mIsInSample = false;
    /**
     * True from the start of a plan load on the io thread until its result or error reaches the
     * main thread; addLabelStart refuses to start while it is set.
     */
    private boolean mIsOperationPictureIniting = false;
    /**
     * True while addLabelStart builds the new marker in the background; operationConfirm returns
     * false during that time.
     */
    private boolean mIsLabelIniting = false;
    private NewSiteGestureDetector mScaleDragDetector;
    private RotationGestureDetector mRotationGestureDetector;

    private Bitmap arrowBitmap;
    private Bitmap checkedArrowBitmap;
    private Bitmap emptyArrowBitmap;

    /**
     * Volatile because syncGetMappedBitmap reads it on an io thread. setGridScale neither redraws
     * nor rebuilds projections, so updateMappedImages has to run after a change before the
     * projections match the new scale.
     */
    private volatile float mGridScale = 1.0f;      //地图上100像素所代表的实际长度(米)
    /**
     * Together with mGridScale this sets the projection's pixel size: width in pixels is
     * mMappingWidth / (mGridScale / 100), so 3 m at a grid scale of 1 gives 300 pixels.
     */
    private float mMappingWidth = 3;           //投影图像宽度(米)
    private float mMappingHeight = 3;          //投影图像高度(米)

    /**
     * 网格单元边长(像素)
     */
    private static final int GRID_CELL_LEN_IN_PIXELS = 100;
    private static final int GRID_TOTAL_LEN_IN_PIXELS = 10000;
    private static final int LABEL_SIZE = 200;
    private static final int TEXT_HEIGHT = 0;
    private static final int TOUCH_SLOP = 8;

    /**
     * Maps picture space (plan pixels, marker positions, grid) to screen pixels. Only translations
     * and equal x/y scales are applied to it, so entry 0 of its values is the current zoom, which
     * is copied into allScale after every change.
     */
    private final Matrix mGlobalScaleTransMatrix = new Matrix();
    private final float[] mGlobalScaleTransValues = new float[9];
    /**
     * Recomputed from the global matrix right before each use, so it never holds a stale inverse
     * across gestures.
     */
    private final Matrix mGlobalScaleTransInverseMatrix = new Matrix();
    private final Matrix tempMatrix = new Matrix();
    private final float[] tempPoint = new float[2];
    private final RectF tempRectF = new RectF();
    private final Rect tempRect = new Rect();
    /**
     * Reused by operationConfirm for every position update, so only its id, coordinates and
     * degrees are set, and the listener receives the same instance on each call.
     */
    private final Label tempLabel = new Label();
    /**
     * Filled by the runnable posted in init; it holds zeros until that runnable has run, and
     * initScaleAndPosition and addLabelStart depend on it.
     */
    private final int[] viewSize = new int[2];
    private final float[] viewCenterPoint = new float[2];
    private final int[] testInfoPoint = new int[2];
    private final Paint indexTextPaint = new Paint();
    private final Paint titleTextPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final float[] tempLineCoords = new float[4];
    /**
     * Current zoom of the global matrix. Markers are drawn pre-scaled by 1/allScale so that they
     * keep the same size on screen, and screen-pixel offsets are divided by it to get picture
     * units.
     */
    private float allScale = 1;
    /**
     * The pixel in the arrow bitmap that is placed exactly on a label's position: horizontally
     * centred, 8 pixels above the bottom edge, set in initArrowView.
     */
    private final float[] arrowPeakPoint = new float[2];
    /**
     * Set from the pointer count on every touch event; in select-point mode it decides whether a
     * drag moves the selected marker (one finger) or the plan (two fingers).
     */
    private boolean twoFinger = false;

    /**
     * Snapshot taken by changeLabelPositionStart so that operationCancel can put a moved marker
     * back where it was.
     */
    private float cacheDegreesBeforeChanged;
    private final float[] cachePosBeforeChanged = new float[2];

    /**
     * While mIsSelectPointMode is set, tap handling is skipped and one-finger drags and rotations
     * act on mSelectedLabelData. mIsChangingPosition tells a moved saved marker apart from a newly
     * placed one.
     */
    private boolean mIsSelectPointMode = false;
    private boolean mIsChangingPosition = false;
    private boolean mIsLigatureMode = false;
    /**
     * -1 means no marker is checked. mLigatureCheckedLabelId holds the first end of a link that is
     * still waiting for its second marker.
     */
    private long mCheckedLabelId = -1;
    private long mLigatureCheckedLabelId = -1;
    private boolean showProjection = true;

    /**
     * Copy-on-write because io threads clear and add markers while the main thread draws and
     * hit-tests them; each loop iterates over a snapshot. The map holds only markers with a
     * database id and is used to find the ends of each link.
     */
    private final List<LabelData> mLabelDataList = new CopyOnWriteArrayList<>();
    private final Map<Long, LabelData> mLabelDataMap = new ConcurrentHashMap<>();
    private final List<JumpLine> mJumpLines = new CopyOnWriteArrayList<>();
    /**
     * Working copy of the links during link mode. Only the main thread touches it, through
     * enterLigatureMode, ClickEventHandler, operationConfirm and onDraw.
     */
    private final List<JumpLine> mEditingJumpLines = new LinkedList<>();
    private Handler mClickEventHandler;
    private LabelData mSelectedLabelData;
    private MotionEvent processingDownEvent;
    /**
     * Down or up times in uptime milliseconds that open the double- and triple-tap windows; 0
     * means no window is open.
     */
    private long firstTapTime = 0;
    private long firstDoubleTapTime = 0;

    /**
     * Read once when the class loads, from the platform's default gesture timeouts.
     */
    private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private static final int TREBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private OnLabelChangedListener mLabelChangedListener;
    private OnLabelClickedListener mLabelClickedListener;
    private GetExternalSrcCallback mGetExternalSrcCallback;

    //region------------>数据库数据<----------------
    private ThetaDao thetaDao;
    private LabelDb labelDb;
    private JumpLineDb jumpLineDb;
    //endregion<------------数据库数据<----------------

    private final Context mContext;

    /**
     * Background for marker titles; its bounds are set again for each title drawn in onDraw.
     */
    private Drawable titleDrawable;
    private int titlePadding;
    private int titleHeight;
    private int titleMarginTop;

    //region------------>调试代码<----------------
    private final static Paint testPaint = new Paint();
    private final static Paint testMajorPaint = new Paint();
    private final static Paint testAxisPaint = new Paint();
    private final static Paint testTextPaint = new Paint();

    static {
        //画网格线
        testPaint.setColor(Color.RED);
        testPaint.setStrokeWidth(2);
        testPaint.setAntiAlias(true);
        testPaint.setStyle(Paint.Style.FILL);

        //画粗体网格线
        testMajorPaint.setColor(Color.BLUE);
        testMajorPaint.setStrokeWidth(4);
        testMajorPaint.setAntiAlias(true);
        testMajorPaint.setStyle(Paint.Style.FILL);

        //画坐标轴
        testAxisPaint.setColor(Color.BLACK);
        testAxisPaint.setStrokeWidth(8);
        testAxisPaint.setAntiAlias(true);
        testAxisPaint.setStyle(Paint.Style.FILL);

        //画坐标文本
        testTextPaint.setStyle(Paint.Style.FILL);
        testTextPaint.setStrokeWidth(1);
        testTextPaint.setAntiAlias(true);
        testTextPaint.setColor(Color.BLACK);
        testTextPaint.setTextSize(33);
    }

    //endregion<------------调试代码<----------------

    public interface OnLabelChangedListener {
        /**
         * 标记新增成功的回调方法
         *
         * @param label 标记实体
         * @return 传入的标记实体（ID为插入标记记录时由数据库生成的id）
         * 传入的数据有变化时返回轻标记实体
         * 插入操作失败时返回null
         */
        Label onLabelAdded(Label label);

        /**
         * 标记数据更新的回调方法
         *
         * @param label 标记坐标变化的Label数据
         */
        void onLabelDataChanged(Label label);
    }

    public interface OnLabelClickedListener {
        void onCheckedChanged(long labelId);

        void onLongPress(long labelId);
    }

    public interface GetExternalSrcCallback {
        ImageRow getProjectImgByName(String projectImagePath);
    }

    public PlanOperationView(final Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PlanOperationView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PlanOperationView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setFocusable(true);
        setWillNotDraw(false);

        // Runs from the view's message queue rather than in the constructor, so getWidth and
        // getHeight are read after the view has been attached instead of returning zero at
        // construction.
        post(new Runnable() {
            @Override
            public void run() {
                viewSize[0] = getWidth();
                viewSize[1] = getHeight();

                viewCenterPoint[0] = (viewSize[0] >> 1);
                viewCenterPoint[1] = (viewSize[1] >> 1);

                testInfoPoint[0] = 0;
                // The readout baseline sits 33 pixels, the text size of testTextPaint, below the
                // dp_42 offset, so the whole first line of text is below that offset.
                testInfoPoint[1] = getResources().getDimensionPixelSize(R.dimen.dp_42) + 33;
            }
        });

        // The detectors call back into this view through onDrag, onScale and onRotate, which is
        // why the view implements their listener interfaces.
        mScaleDragDetector = new NewSiteGestureDetector(mContext, this);
        // A Handler created here is bound to the looper of the thread that builds the view, and
        // the delayed tap messages are delivered on that thread.
        mClickEventHandler = new ClickEventHandler(this);
        mRotationGestureDetector = new RotationGestureDetector(this);

        initArrowView(mContext);
        initText();
        initLines();

        // Database helpers that refreshAll, refreshPlan and operationConfirm use for plans, labels
        // and links.
        thetaDao = new ThetaDao();
        labelDb = new LabelDb();
        jumpLineDb = new JumpLineDb();
    }

    private void initText() {
        float textSize = getResources().getDimension(R.dimen.sp_12);

        // Index numbers are centre-aligned on the marker point. Titles use the default left
        // alignment, so onDraw shifts them left by half their measured width.
        indexTextPaint.setStyle(Paint.Style.FILL);
        indexTextPaint.setStrokeWidth(1);
        indexTextPaint.setAntiAlias(true);
        indexTextPaint.setColor(Color.WHITE);
        indexTextPaint.setTextSize(textSize);
        indexTextPaint.setTextAlign(Paint.Align.CENTER);

        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setStrokeWidth(1);
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setTextSize(textSize);

        titlePadding = MyAppclication.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        titleHeight = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        titleMarginTop = getResources().getDimensionPixelOffset(R.dimen.dp_3);

        titleDrawable = getResources().getDrawable(R.drawable.rect_transparent_grey_corner_4);
    }

    private void initLines() {
        // Links are drawn after the canvas is restored, so this width stays at 10 screen pixels at
        // any zoom.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Any drag cancels a pending long press, so moving a finger over a marker does not also
        // trigger onLongPress.
        mClickEventHandler.removeMessages(ClickEventHandler.EVENT_LONG_PRESS);
        // A one-finger drag in select-point mode moves the marker. Dividing by allScale turns
        // screen pixels into picture units: at zoom 2 a 20-pixel drag moves the marker 10 units,
        // which is again 20 pixels on screen, so the marker follows the finger.
        if (mIsSelectPointMode && !twoFinger) {
            //拖动选择点
            mSelectedLabelData.scaleTransMatrix.postTranslate(dx / allScale, dy / allScale);
        } else {
            //拖动平面图
            mGlobalScaleTransMatrix.postTranslate(dx, dy);
            mGlobalScaleTransMatrix.getValues(mGlobalScaleTransValues);
            allScale = mGlobalScaleTransValues[0];

            // Moves the marker back by the same screen distance in picture units, so it stays
            // fixed on screen while the plan pans beneath it. The translation does not change
            // allScale, so the value used here equals the old zoom.
            if (mIsSelectPointMode) {
                //镜像拖动选择点
                mSelectedLabelData.scaleTransMatrix.postTranslate(-dx / allScale, -dy / allScale);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {

    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Outside select-point mode any pinch zooms the plan; inside it, zoom applies only when
        // the current event has two pointers.
        if (!mIsSelectPointMode || twoFinger) {
            mGlobalScaleTransMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            mGlobalScaleTransMatrix.getValues(mGlobalScaleTransValues);
            allScale = mGlobalScaleTransValues[0];
        }
    }

    @Override
    public void onRotate(float rotationDegrees) {
        // Rotation affects only the selected marker's projection image through drawMappingImg, and
        // the angle is saved by operationConfirm. Angles that reach 360 are reduced by one full
        // turn.
        if (mIsSelectPointMode && mSelectedLabelData != null) {
            mSelectedLabelData.degrees += rotationDegrees;

            if (mSelectedLabelData.degrees >= 360) {
                mSelectedLabelData.degrees -= 360;
            }

            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the detectors run, so onDrag and onScale see the pointer count of the
        // event that triggered them.
        twoFinger = event.getPointerCount() == 2;
        mScaleDragDetector.onTouchEvent(event);
        mRotationGestureDetector.onTouchEvent(event);

        if (!mIsSelectPointMode) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tempPoint[0] = event.getX();
                    tempPoint[1] = event.getY();
                    // Marker regions are stored in picture space, so the touch point is mapped
                    // through the inverse of the global matrix before the hit test.
                    mGlobalScaleTransMatrix.invert(mGlobalScaleTransInverseMatrix);
                    mGlobalScaleTransInverseMatrix.mapPoints(tempPoint);

                    // The first marker in list order whose region contains the point wins, because
                    // the loop breaks after handling it.
                    for (LabelData labelData : mLabelDataList) {
                        if (labelData.region.contains((int) tempPoint[0], (int) tempPoint[1])) {
                            if (mIsLigatureMode) {
                                // In link mode, a hit on an unsaved or unnamed marker ends the
                                // search without changing the pending first end.
                                if (labelData.labelId == null || labelData.labelName == null) {
                                    break;
                                }

                                if (mLigatureCheckedLabelId == -1) {
                                    //选中第一个点
                                    mLigatureCheckedLabelId = labelData.labelId;
                                } else if (mLigatureCheckedLabelId == labelData.labelId) {
                                    //第二个点等于第一个点，取消第一个点
                                    mLigatureCheckedLabelId = -1;
                                } else {
                                    //选中第二个点
                                    long[] twoLabelId = new long[2];
                                    twoLabelId[0] = mLigatureCheckedLabelId;
                                    twoLabelId[1] = labelData.labelId;

                                    // The pair is sent through the handler, which toggles the link
                                    // in mEditingJumpLines; the first end is cleared here, so the
                                    // next tap starts a new pair.
                                    Message msg = Message.obtain();
                                    msg.what = ClickEventHandler.EVENT_LIGATURE;
                                    msg.obj = twoLabelId;
                                    mClickEventHandler.sendMessage(msg);

                                    mLigatureCheckedLabelId = -1;
                                }
                            } else {
                                mLigatureCheckedLabelId = -1;

                                // Marks a down on a marker whose duration ACTION_UP still has to
                                // time; it is cleared when the down becomes a double or triple
                                // tap.
                                processingDownEvent = event;

                                // Reported only when the id changes, and any earlier report that
                                // is still queued is removed, so the listener sees the latest
                                // choice. Unsaved markers (null id) never become checked.
                                if (labelData.labelId != null && mCheckedLabelId != labelData.labelId) {
                                    mCheckedLabelId = labelData.labelId;

                                    mClickEventHandler.removeMessages(ClickEventHandler.EVENT_CHECKED_CHANGED);
                                    Message msg = Message.obtain();
                                    msg.what = ClickEventHandler.EVENT_CHECKED_CHANGED;
                                    msg.obj = labelData;
                                    mClickEventHandler.sendMessage(msg);
                                }

                                // Tap counting uses down times. TREBLE_TAP_TIMEOUT equals the
                                // double-tap timeout, so a third down within it after a double
                                // cancels the pending double and posts a treble at once.
                                if (event.getDownTime() - firstDoubleTapTime < TREBLE_TAP_TIMEOUT) {
                                    mClickEventHandler.removeMessages(ClickEventHandler.EVENT_DOUBLE_TAP);

                                    Message msg = Message.obtain();
                                    msg.what = ClickEventHandler.EVENT_TREBLE_TAP;
                                    msg.obj = labelData;
                                    mClickEventHandler.sendMessage(msg);

                                    firstDoubleTapTime = 0;
                                    processingDownEvent = null;
                                } else if (event.getDownTime() - firstTapTime < DOUBLE_TAP_TIMEOUT) {
                                    mClickEventHandler.removeMessages(ClickEventHandler.EVENT_TAP);

                                    Message msg = Message.obtain();
                                    msg.what = ClickEventHandler.EVENT_DOUBLE_TAP;
                                    msg.obj = labelData;
                                    mClickEventHandler.sendMessageAtTime(msg, event.getDownTime() + TREBLE_TAP_TIMEOUT);

                                    firstDoubleTapTime = event.getDownTime();
                                    processingDownEvent = null;
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = ClickEventHandler.EVENT_LONG_PRESS;
                                    msg.obj = labelData;
                                    // Event times use the same uptimeMillis clock as
                                    // sendMessageAtTime. The long press fires at down + tap
                                    // timeout + long-press timeout unless an earlier up, a drag
                                    // (onDrag) or a cancel removes it.
                                    mClickEventHandler.sendMessageAtTime(msg, event.getDownTime() + TAP_TIMEOUT + LONGPRESS_TIMEOUT);

                                    firstDoubleTapTime = 0;
                                }
                            }

                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Cleared on every up and set again only when this up posts a tap, so the
                    // double-tap window is measured from the most recent qualifying tap.
                    firstTapTime = 0;

                    if (processingDownEvent != null) {
                        long eventTime = event.getEventTime() - event.getDownTime();

                        // With example timeouts of 100 ms (tap) and 500 ms (long press): a 50 ms
                        // press cancels the long press but posts no tap, a 300 ms press cancels it
                        // and posts a tap, and a 700 ms press has already fired the long press at
                        // 600 ms.
                        if (eventTime < TAP_TIMEOUT + LONGPRESS_TIMEOUT) {
                            mClickEventHandler.removeMessages(ClickEventHandler.EVENT_LONG_PRESS);

                            if (eventTime > TAP_TIMEOUT) {
                                tempPoint[0] = event.getX();
                                tempPoint[1] = event.getY();
                                mGlobalScaleTransMatrix.invert(mGlobalScaleTransInverseMatrix);
                                mGlobalScaleTransInverseMatrix.mapPoints(tempPoint);

                                // The hit test is repeated at the up position, so the tap goes to
                                // the marker under the finger when it lifts, or nowhere if the
                                // finger has left every marker.
                                for (LabelData labelData : mLabelDataList) {
                                    if (labelData.region.contains((int) tempPoint[0], (int) tempPoint[1])) {
                                        Message msg = Message.obtain();
                                        msg.what = ClickEventHandler.EVENT_TAP;
                                        msg.obj = labelData;
                                        // Delayed by the double-tap timeout so that a second down
                                        // arriving in that time can remove it and post a double
                                        // tap instead.
                                        mClickEventHandler.sendMessageAtTime(msg, event.getEventTime() + DOUBLE_TAP_TIMEOUT);

                                        firstTapTime = event.getEventTime();
                                        break;
                                    }
                                }
                            }
                        }

                        processingDownEvent = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture drops the pending long press and the down being timed,
                    // so no tap or long press comes from it.
                    mClickEventHandler.removeMessages(ClickEventHandler.EVENT_LONG_PRESS);
                    processingDownEvent = null;
                    break;
            }
        }

        // Redraws after every event, including events in select-point mode, where the drag and
        // rotation callbacks change matrices without invalidating.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Drawing order: background, then in picture space the plan, projections, grid and arrows,
        // then in screen space the indices, titles, links and coordinate readout.
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.concat(mGlobalScaleTransMatrix);

        if (mPictureData != null && mPictureData.bitmap != null) {
            // Reset on every frame, so the matrix holds only the 4x scale when in-sample loading
            // is on and is the identity otherwise.
            mPictureData.scaleTransMatrix.reset();

            if (mIsInSample) {
                mPictureData.scaleTransMatrix.preScale(4, 4);
            }

            canvas.drawBitmap(mPictureData.bitmap, mPictureData.scaleTransMatrix, null);
        }

        // The selected marker's projection is drawn last so that it lies on top of the others.
        if (showProjection) {
            for (LabelData labelData : mLabelDataList) {
                if (labelData != mSelectedLabelData) {
                    drawMappingImg(canvas, labelData);
                }
            }

            if (mSelectedLabelData != null) {
                drawMappingImg(canvas, mSelectedLabelData);
            }
        }

        //region------------>画网格<----------------
        Paint paint;
        // Draws 201 horizontal and 201 vertical lines from -10000 to 10000 in picture space, one
        // every 100 pixels: the axis style at 0, the major style every 1000 (for example at 1000
        // or -3000), and the thin style elsewhere. The grid covers the projections but lies under
        // the arrows.
        for (int xy = -GRID_TOTAL_LEN_IN_PIXELS; xy <= GRID_TOTAL_LEN_IN_PIXELS; xy += GRID_CELL_LEN_IN_PIXELS) {
            if (xy == 0) {
                paint = testAxisPaint;
            } else if (xy % (GRID_CELL_LEN_IN_PIXELS * 10) == 0) {
                paint = testMajorPaint;
            } else {
                paint = testPaint;
            }

            canvas.drawLine(-GRID_TOTAL_LEN_IN_PIXELS, xy, GRID_TOTAL_LEN_IN_PIXELS, xy, paint);
            canvas.drawLine(xy, -GRID_TOTAL_LEN_IN_PIXELS, xy, GRID_TOTAL_LEN_IN_PIXELS, paint);
        }
        //endregion<------------画网格<----------------

        for (LabelData labelData : mLabelDataList) {
            // The selected marker always uses the blue arrow. Others are grey without a name and
            // red when checked; in link mode "checked" means being the pending first end of a
            // link.
            Bitmap bitmap = arrowBitmap;

            if (labelData != mSelectedLabelData) {
                if (labelData.labelName == null) {
                    bitmap = emptyArrowBitmap;
                }

                if ((mIsLigatureMode && labelData.labelId != null && mLigatureCheckedLabelId == labelData.labelId)
                        || (!mIsLigatureMode && labelData.labelId != null && mCheckedLabelId == labelData.labelId)) {
                    bitmap = checkedArrowBitmap;
                }
            }

            if (bitmap == null) {
                continue;
            }

            // Starts from the marker's own matrix and pre-scales by 1/allScale so that the
            // 96-pixel arrow keeps its bitmap size on screen at any zoom.
            tempMatrix.set(labelData.scaleTransMatrix);

            final float scale = 1 / allScale;
            tempMatrix.preScale(scale, scale);

            if (labelData != mSelectedLabelData) {
                // Places the peak point on the stored position. For example, with the peak at (48,
                // 88), zoom 2 and position (500, 300), the bitmap's top-left goes to (476, 256),
                // and the peak then maps to 476 + 48/2 = 500 and 256 + 88/2 = 300.
                tempMatrix.postTranslate(labelData.posInPicX - arrowPeakPoint[0] * scale, labelData.posInPicY - arrowPeakPoint[1] * scale);
            } else {
                // For the selected marker the position is derived from its drag matrix instead.
                // This is the only place that updates its posInPicX/Y while it is being moved, so
                // operationConfirm saves the position from the last frame drawn.
                tempPoint[0] = arrowPeakPoint[0];
                tempPoint[1] = arrowPeakPoint[1];
                tempMatrix.mapPoints(tempPoint);
                labelData.posInPicX = tempPoint[0];
                labelData.posInPicY = tempPoint[1];
            }

            canvas.drawBitmap(bitmap, tempMatrix, null);

            // The hit region is a rectangle as wide as the arrow, running from the arrow's top
            // down to the point, in picture space, truncated to whole pixels; onTouchEvent tests
            // against it.
            labelData.path.reset();
            labelData.path.moveTo(labelData.posInPicX - arrowPeakPoint[0] * scale, labelData.posInPicY - arrowPeakPoint[1] * scale);
            labelData.path.lineTo(labelData.posInPicX + arrowPeakPoint[0] * scale, labelData.posInPicY - arrowPeakPoint[1] * scale);
            labelData.path.lineTo(labelData.posInPicX + arrowPeakPoint[0] * scale, labelData.posInPicY);
            labelData.path.lineTo(labelData.posInPicX - arrowPeakPoint[0] * scale, labelData.posInPicY);
            labelData.path.close();
            labelData.path.computeBounds(tempRectF, true);
            labelData.region.set((int) tempRectF.left, (int) tempRectF.top, (int) tempRectF.right, (int) tempRectF.bottom);
        }

        // From here on the drawing is in screen space, so text size and line width do not change
        // with zoom; positions are mapped through the global matrix one by one.
        canvas.restore();

        for (LabelData labelData : mLabelDataList) {
            tempPoint[0] = labelData.posInPicX;
            tempPoint[1] = labelData.posInPicY;
            mGlobalScaleTransMatrix.mapPoints(tempPoint);

            if (labelData.index > 0) {
                // Only positive indices are shown; the number is centred horizontally on the point
                // and its baseline sits half an arrow height above it.
                canvas.drawText(String.valueOf(labelData.index), tempPoint[0], tempPoint[1] - arrowPeakPoint[1] / 2, indexTextPaint);
            }

            if (!TextUtils.isEmpty(labelData.labelName)) {
                titleTextPaint.getTextBounds(labelData.labelName, 0, labelData.labelName.length(), tempRect);
                float textWidth = tempRect.right - tempRect.left;
                // The title box is the text width plus padding on each side, and its bottom sits a
                // small margin above the arrow's top; the text is then started at half its width
                // left of the point.
                float left = tempPoint[0] - textWidth / 2 - titlePadding;
                float right = tempPoint[0] + textWidth / 2 + titlePadding;
                float bottom = tempPoint[1] - arrowPeakPoint[1] - titleMarginTop;
                float top = bottom - titleHeight;

                titleDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                titleDrawable.draw(canvas);

                Paint.FontMetrics fm = titleTextPaint.getFontMetrics();

                // Places the baseline at the box's middle minus half of (descent + ascent);
                // because ascent is negative, this centres the glyphs vertically in the box.
                canvas.drawText(labelData.labelName, tempPoint[0] - textWidth / 2, (top + bottom) / 2 - (fm.descent + fm.ascent) / 2, titleTextPaint);
            }
        }

        // In link mode the working list is drawn so that edits show before they are confirmed. A
        // link is skipped when either end has no entry in mLabelDataMap, for example after that
        // marker was deleted.
        for (JumpLine line : mIsLigatureMode ? mEditingJumpLines : mJumpLines) {
            LabelData firstLabelData = mLabelDataMap.get(line.getFirstId());
            LabelData secondLabelData = mLabelDataMap.get(line.getSecondId());

            if (firstLabelData != null && secondLabelData != null) {
                tempPoint[0] = firstLabelData.posInPicX;
                tempPoint[1] = firstLabelData.posInPicY;
                mGlobalScaleTransMatrix.mapPoints(tempPoint);

                tempLineCoords[0] = tempPoint[0];
                tempLineCoords[1] = tempPoint[1];

                tempPoint[0] = secondLabelData.posInPicX;
                tempPoint[1] = secondLabelData.posInPicY;
                mGlobalScaleTransMatrix.mapPoints(tempPoint);

                tempLineCoords[2] = tempPoint[0];
                tempLineCoords[3] = tempPoint[1];

                canvas.drawLines(tempLineCoords, linePaint);
            }
        }

        if (mSelectedLabelData != null) {
            // Y is negated so that upward on screen reads as positive; both values are converted
            // from picture pixels to metres by getActualLength.
            canvas.drawText(String.format(Locale.CHINA, "当前点坐标(%.2f米,%.2f米)", getActualLength(mSelectedLabelData.posInPicX)
                    , getActualLength(-mSelectedLabelData.posInPicY)), testInfoPoint[0], testInfoPoint[1], testTextPaint);
        }
    }

    /**
     * 根据平面图选点像素长度计算实际长度
     *
     * @param pixelLength 平面图选点像素长度
     * @return 实际长度(米)
     */
    public float getActualLength(float pixelLength) {
        // For example, with mGridScale = 2 (one 100-pixel cell is 2 m), 250 pixels gives 250 / 100
        // * 2 = 5 m. Negative pixel values give negative metres.
        return pixelLength / GRID_CELL_LEN_IN_PIXELS * mGridScale;
    }

    private void drawMappingImg(final Canvas canvas, LabelData labelData) {
        if (labelData.imgBitmap != null) {
            // Rotates the image about its own centre, then applies the marker's matrix (only
            // translations are ever applied to it), then shifts it so that the centre lands on the
            // marker point.
            float centerX = labelData.imgBitmap.getWidth() / 2f;
            float centerY = labelData.imgBitmap.getHeight() / 2f;
            tempMatrix.reset();
            tempMatrix.postRotate(labelData.degrees, centerX, centerY);
            tempMatrix.postConcat(labelData.scaleTransMatrix);

            if (labelData != mSelectedLabelData) {
                // Unselected markers have a reset matrix, so subtracting the centre puts the image
                // centre on posInPicX/Y. The image is not counter-scaled, so it keeps its size in
                // metres as the plan zooms.
                tempMatrix.postTranslate(labelData.posInPicX - centerX, labelData.posInPicY - centerY);
            } else {
                // The selected marker's matrix holds its drag translation T, and onDraw sets its
                // position to T plus the peak divided by allScale, so this offset also puts the
                // image centre on the marker point.
                tempMatrix.postTranslate(arrowPeakPoint[0] / allScale - centerX, arrowPeakPoint[1] / allScale - centerY);
            }

            canvas.drawBitmap(labelData.imgBitmap, tempMatrix, null);
        }
    }

    private void initArrowView(Context context) {
        // The same resized blue arrow is tinted again to produce the red checked variant and the
        // light-grey variant for unnamed markers.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pick_img);
        arrowBitmap = ImageDispose.changeBitmapSize(src, 96, 96);
        arrowBitmap = ImageDispose.tintBitmap(arrowBitmap, Color.BLUE);

        checkedArrowBitmap = ImageDispose.tintBitmap(arrowBitmap, Color.RED);
        emptyArrowBitmap = ImageDispose.tintBitmap(arrowBitmap, Color.LTGRAY);

        // The peak is the horizontal centre of the arrow, 8 pixels above its bottom edge; every
        // placement and hit-region calculation offsets by this point.
        arrowPeakPoint[0] = arrowBitmap.getWidth() >> 1;
        arrowPeakPoint[1] = arrowBitmap.getHeight() - 8;
    }

    public void setLabelChangedListener(OnLabelChangedListener labelChangedListener) {
        mLabelChangedListener = labelChangedListener;
    }

    public void setLabelClickedListener(OnLabelClickedListener labelClickedListener) {
        mLabelClickedListener = labelClickedListener;
    }

    public void setGetExternalSrcCallback(GetExternalSrcCallback callback) {
        mGetExternalSrcCallback = callback;
    }

    public void setProjectUid(long projectUid) {
        this.projectUid = projectUid;
    }

    /**
     * 刷新所有数据
     */
    public void refreshAll() {
        if (projectUid < 0) {
            return;
        }

        // Posted, so it runs on the main thread after the size-capturing runnable that init queued
        // earlier, and initScaleAndPosition sees the measured view size.
        post(() -> {
            Disposable disposable = Observable.create(emitter -> {
                mIsOperationPictureIniting = true;

                List<Label> labels = labelDb.findLabelsByProjectUid(projectUid, true);
                ImageRow imageRow = thetaDao.getPlanByProjectUid(projectUid);
                // The link list is cleared and refilled on the io thread while the main thread may
                // be drawing it; the copy-on-write list gives each draw a consistent snapshot.
                mJumpLines.clear();
                mJumpLines.addAll(jumpLineDb.getLinesByProjectUid(projectUid));

                // When no plan row exists, the previous mPictureData is kept here, whereas
                // refreshPlan clears it in the same case.
                if (imageRow != null && imageRow.getFilePath() != null) {
                    mPictureData = new PictureData();
                    final String picturePath = imageRow.getFilePath();
                    mPictureData.projectUid = imageRow.getProjectUid();
                    mPictureData.imageName = imageRow.getSaveFileName();

                    if (mIsInSample) {
                        mPictureData.bitmap = ImageDispose.getDiskBitmap(picturePath);
                    } else {
                        mPictureData.bitmap = ImageDispose.getDiskBitmapNoInSample(picturePath);
                    }

                    // The outline uses the image file's own width and height rather than the
                    // decoded bitmap's, so the fit in initScaleAndPosition covers the whole plan
                    // even when a reduced bitmap is loaded.
                    int[] widthHeight = Util.getImageWidthHeight(picturePath);
                    mPictureData.originWidth = widthHeight[0];
                    mPictureData.originHeight = widthHeight[1];
                    mPictureData.path.reset();
                    mPictureData.path.moveTo(0, 0);
                    mPictureData.path.lineTo(mPictureData.originWidth, 0);
                    mPictureData.path.lineTo(mPictureData.originWidth, mPictureData.originHeight);
                    mPictureData.path.lineTo(0, mPictureData.originHeight);
                    mPictureData.path.close();
                    RectF rectF = new RectF();
                    mPictureData.path.computeBounds(rectF, true);
                    mPictureData.region.setPath(mPictureData.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                }

                // Markers are rebuilt from the database; any marker that was only in memory, such
                // as a new one whose save failed, disappears here.
                mLabelDataList.clear();
                mLabelDataMap.clear();

                if (labels != null) {
                    for (Label label : labels) {
                        LabelData labelData = new LabelData();
                        labelData.labelId = label.getId();
                        labelData.labelName = label.getImageName();
                        labelData.description = label.getDescription();
                        labelData.posInPicX = label.getCoordX();
                        labelData.posInPicY = label.getCoordY();
                        labelData.degrees = label.getDegrees();
                        labelData.index = label.getIndexInProject();

                        labelData.bitmap = arrowBitmap;
                        // Each named label builds its projection synchronously, which means
                        // loading a full panorama and running a per-pixel pass, so this load takes
                        // longer as the number of labels grows.
                        labelData.imgBitmap = syncGetMappedBitmap(label.getImageName());

                        mLabelDataList.add(labelData);

                        // Only markers with a database id go into the map, which is what links use
                        // to find their ends.
                        if (labelData.labelId != null) {
                            mLabelDataMap.put(labelData.labelId, labelData);
                        }

                        KLog.e("label add, name:" + labelData.labelName + ",posInPicX:" + labelData.posInPicX + ",posInPicY:" + labelData.posInPicY);
                    }
                }

                emitter.onNext(1);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                // Runs on the main thread and resets the view to fit the plan, so any pan and zoom
                // the user had set is discarded.
                initScaleAndPosition();
                mIsOperationPictureIniting = false;

                KLog.e("morgan test add bitmap success");

                postInvalidate();
            }, e -> {
                mIsOperationPictureIniting = false;

                Log.e(TAG, "accept: " + e);
                e.printStackTrace();
            });

            mCompositeDisposable.add(disposable);
        });
    }

    /**
     * 刷新平面图
     */
    public void refreshPlan() {
        if (projectUid < 0) {
            return;
        }

        // Unlike refreshAll, this runs without posting and reloads only the plan bitmap and
        // outline; markers and links are left as they are.
        Disposable disposable = Observable.create(emitter -> {
            mIsOperationPictureIniting = true;

            ImageRow imageRow = thetaDao.getPlanByProjectUid(projectUid);

            if (imageRow != null && imageRow.getFilePath() != null) {
                mPictureData = new PictureData();
                final String picturePath = imageRow.getFilePath();
                mPictureData.projectUid = imageRow.getProjectUid();
                mPictureData.imageName = imageRow.getSaveFileName();

                if (mIsInSample) {
                    mPictureData.bitmap = ImageDispose.getDiskBitmap(picturePath);
                } else {
                    mPictureData.bitmap = ImageDispose.getDiskBitmapNoInSample(picturePath);
                }

                int[] widthHeight = Util.getImageWidthHeight(picturePath);
                mPictureData.originWidth = widthHeight[0];
                mPictureData.originHeight = widthHeight[1];
                mPictureData.path.reset();
                mPictureData.path.moveTo(0, 0);
                mPictureData.path.lineTo(mPictureData.originWidth, 0);
                mPictureData.path.lineTo(mPictureData.originWidth, mPictureData.originHeight);
                mPictureData.path.lineTo(0, mPictureData.originHeight);
                mPictureData.path.close();
                RectF rectF = new RectF();
                mPictureData.path.computeBounds(rectF, true);
                mPictureData.region.setPath(mPictureData.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            } else {
                // No plan row clears the picture; the fit is then skipped, leaving the current pan
                // and zoom in place.
                mPictureData = null;
            }

            emitter.onNext(1);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (mPictureData != null) {
                initScaleAndPosition();
            }
            mIsOperationPictureIniting = false;

            KLog.e("morgan test add bitmap success");

            postInvalidate();
        }, e -> {
            mIsOperationPictureIniting = false;

            Log.e(TAG, "accept: " + e);
            e.printStackTrace();
        });

        mCompositeDisposable.add(disposable);
    }

    private void initScaleAndPosition() {
        // Resets the view and fits the plan: its centre is first moved to the view centre, then
        // the view is scaled about that centre. Without a plan the view is left at identity with
        // zoom 1.
        mGlobalScaleTransMatrix.reset();

        if (mPictureData == null) {
            allScale = 1;
            return;
        }

        mPictureData.scaleTransMatrix.reset();

        // Starting from the extreme int values, each comparison takes the bound, so the four
        // values end up equal to the plan's rectangle.
        float minX = Integer.MAX_VALUE;
        float maxX = Integer.MIN_VALUE;
        float minY = Integer.MAX_VALUE;
        float maxY = Integer.MIN_VALUE;

        RectF rectF = new RectF();
        mPictureData.path.computeBounds(rectF, true);

        if (rectF.right > maxX) {
            maxX = rectF.right;
        }

        if (rectF.top < minY) {
            minY = rectF.top;
        }

        if (rectF.left < minX) {
            minX = rectF.left;
        }

        if (rectF.bottom > maxY) {
            maxY = rectF.bottom;
        }

        //平面图中心移到视图中心
        final float offsetX = -(minX + maxX) / 2 + viewCenterPoint[0];
        final float offsetY = -(minY + maxY) / 2 + viewCenterPoint[1];
        mGlobalScaleTransMatrix.postTranslate(offsetX, offsetY);

        final float rectWidth = Math.abs(maxX - minX);
        final float rectHeight = Math.abs(maxY - minY);
        float globalScale;

        //按较小的比例缩放，使平面图完整显示在视图内
        if ((viewSize[0] / rectWidth) > (viewSize[1] / rectHeight)) {
            globalScale = viewSize[1] / rectHeight;
        } else {
            globalScale = viewSize[0] / rectWidth;
        }

        // Scaling about the view centre keeps the plan that was just centred in the centre while
        // it shrinks or grows.
        mGlobalScaleTransMatrix.postScale(globalScale, globalScale, viewCenterPoint[0], viewCenterPoint[1]);
        mGlobalScaleTransMatrix.getValues(mGlobalScaleTransValues);
        allScale = mGlobalScaleTransValues[0];
    }

    /**
     * 将全景图按相机高度投影成以标记点为中心的俯视图
     */
    private Bitmap syncGetMappedBitmap(final String labelImgProjectName) {
        // Returns a top-down projection of the named panorama around the marker, or null when
        // there is no callback, name, row or path, or when loading fails. Glide's get() blocks,
        // and every caller shown here runs on an io scheduler. This ratio is metres per output
        // pixel: mGridScale metres per 100 pixels.
        double pxCMRatioInitial = mGridScale / 100f; //大投影图比例尺

        if (mGetExternalSrcCallback != null && labelImgProjectName != null) {
            ImageRow mappingImageRow = mGetExternalSrcCallback.getProjectImgByName(labelImgProjectName);

            if (mappingImageRow == null) {
                return null;
            }

            // The height field is divided by 1000 to give metres, and 1.5 m is used when it is
            // missing.
            double cameraHeight = mappingImageRow.getHeight() == null ? 1.5 : Double.parseDouble(mappingImageRow.getHeight()) / 1000;

            String filePath = mappingImageRow.getFilePath();

            if (!TextUtils.isEmpty(filePath)) {
                try {
                    // Loads the panorama at full size and bypasses both of Glide's caches, so
                    // every call decodes the file again.
                    Bitmap mappingInitialBitmap = Glide.with(mContext).load(filePath)
                            .asBitmap()
                            .skipMemoryCache(true)  //跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)  //跳过SD卡缓存
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    // Output size in pixels is metres divided by metres per pixel: with mGridScale
                    // = 1 (0.01 m per pixel) and a 3 m mapping, the image is 300x300.
                    int mappingWidth = (int) Math.floor(mMappingWidth / pxCMRatioInitial);
                    int mappingHeight = (int) Math.floor(mMappingHeight / pxCMRatioInitial);

                    Bitmap mappedBitmap = Bitmap.createBitmap(mappingWidth, mappingHeight, Bitmap.Config.ARGB_8888);

                    for (int y = 0; y < mappingHeight; y++) {
                        for (int x = 0; x < mappingWidth; x++) {
                            // Ground offset in metres from the image centre, with y flipped so
                            // that up is positive; the centre pixel (x = width >> 1) gets realX
                            // exactly 0.
                            double realX = (x - (mappingWidth >> 1)) * pxCMRatioInitial;
                            double realY = ((mappingHeight >> 1) - y) * pxCMRatioInitial;//Y轴反向

                            double length = Math.pow(realX * realX + realY * realY, 0.5);
                            // Angle from straight down to the ground point, seen from a camera
                            // cameraHeight above it; it ranges from 0 at the centre towards, but
                            // never reaching, a right angle.
                            double degreeB = Math.atan(length / cameraHeight);

                            double azimuth;
                            // acos gives the azimuth only in [0, π]; points with negative realY
                            // are mirrored to 2π minus that, which covers the full circle. The
                            // centre point has no direction, so it is given π/2.
                            if (realX == 0 && realY == 0) {
                                azimuth = Math.PI / 2;
                            } else {
                                azimuth = Math.acos(realX / length);
                            }

                            if (realY < 0) {
                                azimuth = 2 * Math.PI - azimuth;
                            }

                            double degreeC = azimuth / Math.PI / 2;
                            // Azimuth picks a column counted from the right edge, and the down
                            // angle picks a row in the lower half of the panorama. Directly below
                            // the camera, the azimuth of π/2 gives column width - width/4 and the
                            // down angle of 0 gives row height, which is then clamped to the last
                            // row.
                            int alphaX = mappingInitialBitmap.getWidth() - (int) Math.floor(degreeC * mappingInitialBitmap.getWidth());
                            int alphaY = (int) Math.floor(((Math.PI - degreeB) / (Math.PI)) * mappingInitialBitmap.getHeight());

                            // Indices are clamped to the last column and row. The source pixel
                            // keeps its RGB while its alpha byte is replaced with a fixed value,
                            // so the projection is partly transparent over the plan.
                            mappedBitmap.setPixel(x, y, mappingInitialBitmap.getPixel(Math.min(alphaX, mappingInitialBitmap.getWidth() - 1), Math.min(alphaY, mappingInitialBitmap.getHeight() - 1)) & 0x00ffffff | 0xb2000000);
                        }
                    }

                    return mappedBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

    public void addLabelStart(String imageName) {
        // Refused while a plan load is in progress, because that load may replace the list and the
        // picture the new marker is placed on.
        if (mIsOperationPictureIniting) {
            //正在初始化中
            KLog.e("initing!");
            return;
        }

        Disposable disposable = Observable.create(emitter -> {
            mIsLabelIniting = true;

            // The new marker is assigned on the io thread and onDraw may show it at once, but
            // select-point mode is only switched on when the result reaches the main thread.
            mSelectedLabelData = new LabelData();
            mSelectedLabelData.labelName = imageName;

            mSelectedLabelData.scaleTransMatrix.reset();
            mSelectedLabelData.bitmap = Bitmap.createBitmap(arrowBitmap);

            mSelectedLabelData.imgBitmap = syncGetMappedBitmap(imageName);

            mGlobalScaleTransMatrix.invert(mGlobalScaleTransInverseMatrix);
            float[] point = {viewCenterPoint[0], viewCenterPoint[1]};
            KLog.e("pos:" + point[0] + "," + point[1]);

            // Moving back by half the arrow size before mapping to picture space makes the arrow,
            // drawn at its native screen size, appear centred in the view.
            point[0] -= arrowBitmap.getWidth() >> 1;
            point[1] -= arrowBitmap.getHeight() >> 1;
            mGlobalScaleTransInverseMatrix.mapPoints(point);
            KLog.e("new pos:" + point[0] + "," + point[1]);
            mSelectedLabelData.scaleTransMatrix.postTranslate(point[0], point[1]);

            // Added to the list but not to the map, because it has no database id until
            // operationConfirm saves it.
            mLabelDataList.add(mSelectedLabelData);

            emitter.onNext(1);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            mIsLabelIniting = false;
            mIsSelectPointMode = true;
            invalidate();
        }, e -> {
            mIsLabelIniting = false;

            KLog.e(TAG, e);
            e.printStackTrace();
        });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 操作确认
     *
     * @return true:正常操作模式 false:标记正在初始化
     */
    public boolean operationConfirm() {
        if (mIsLabelIniting) {
            return false;
        }

        if (mIsLigatureMode) {
            mIsLigatureMode = false;

            // Links that are saved but no longer in the working list are deleted from the database
            // and from memory; then the same list is reused for working links that were never
            // saved, which are stored with the id returned by saveLine. Both passes rely on
            // JumpLine equality.
            List<JumpLine> needDeleteLines = new ArrayList<>();

            for (JumpLine line : mJumpLines) {
                if (!mEditingJumpLines.contains(line)) {
                    needDeleteLines.add(line);
                }
            }

            for (JumpLine line : needDeleteLines) {
                jumpLineDb.deleteLine(line);
                mJumpLines.remove(line);
            }

            needDeleteLines.clear();

            for (JumpLine line : mEditingJumpLines) {
                if (!mJumpLines.contains(line)) {
                    needDeleteLines.add(line);
                }
            }

            for (JumpLine line : needDeleteLines) {
                line.setId(jumpLineDb.saveLine(line));
                mJumpLines.add(line);
            }

            invalidate();
        } else if (mSelectedLabelData != null && mIsSelectPointMode) {
            if (mLabelChangedListener != null) {
                // mIsChangingPosition separates a moved saved marker, which gets an update, from a
                // new marker, which gets an insert.
                if (!mIsChangingPosition) {
                    Label tempLabel = new Label();
                    tempLabel.setImageName(mSelectedLabelData.labelName);
                    tempLabel.setDescription(mSelectedLabelData.description);
                    tempLabel.setCoordX(mSelectedLabelData.posInPicX);
                    tempLabel.setCoordY(mSelectedLabelData.posInPicY);
                    tempLabel.setDegrees(mSelectedLabelData.degrees);

                    // On success the returned label supplies the new id and project index; the
                    // marker then becomes checked and findable as a link end. On null the marker
                    // stays in the list without an id.
                    Label newLabel = mLabelChangedListener.onLabelAdded(tempLabel);

                    if (newLabel != null) {
                        mCheckedLabelId = newLabel.getId();
                        mSelectedLabelData.labelId = mCheckedLabelId;
                        mLabelDataMap.put(newLabel.getId(), mSelectedLabelData);
                        mSelectedLabelData.index = newLabel.getIndexInProject();
                        mLabelClickedListener.onCheckedChanged(mCheckedLabelId);
                    }
                } else {
                    // The update carries only id, coordinates and degrees, taken from the position
                    // onDraw last derived.
                    tempLabel.setId(mSelectedLabelData.labelId);
                    tempLabel.setCoordX(mSelectedLabelData.posInPicX);
                    tempLabel.setCoordY(mSelectedLabelData.posInPicY);
                    tempLabel.setDegrees(mSelectedLabelData.degrees);
                    mLabelChangedListener.onLabelDataChanged(tempLabel);
                }
            }

            // Leaving select-point mode and resetting the matrix means the marker is drawn from
            // its stored posInPicX/Y again. This also happens when no listener is set, in which
            // case nothing is saved.
            mIsChangingPosition = false;
            mIsSelectPointMode = false;

            mSelectedLabelData.scaleTransMatrix.reset();
            mSelectedLabelData = null;

            invalidate();
        }

        return true;
    }

    public void operationCancel() {
        // Leaving link mode discards the working list's edits; enterLigatureMode rebuilds that
        // list from the saved links next time.
        if (mIsLigatureMode) {
            mIsLigatureMode = false;
            invalidate();
        } else if (mSelectedLabelData != null && mIsSelectPointMode) {
            if (!mIsChangingPosition) {
                // A new marker is simply removed from the list; a moved one gets back the angle
                // and position saved when the move started, and its drag matrix is cleared.
                mLabelDataList.remove(mSelectedLabelData);
            } else {
                mSelectedLabelData.degrees = cacheDegreesBeforeChanged;
                mSelectedLabelData.posInPicX = cachePosBeforeChanged[0];
                mSelectedLabelData.posInPicY = cachePosBeforeChanged[1];
                mSelectedLabelData.scaleTransMatrix.reset();

                mIsChangingPosition = false;
            }

            mIsSelectPointMode = false;
            mSelectedLabelData = null;

            invalidate();
        }
    }

    public void enterLigatureMode() {
        // Link mode cannot start while a marker is being placed or moved; the working list starts
        // as a copy of the saved links.
        if (mIsSelectPointMode) {
            return;
        }

        mEditingJumpLines.clear();
        mEditingJumpLines.addAll(mJumpLines);
        mIsLigatureMode = true;

        invalidate();
    }

    /**
     * Returns false only in select-point mode; an unknown id still returns true. Only the
     * on-screen list and mLabelDataMap change, so its lines are no longer drawn; storage is not
     * touched.
     */
    public boolean deleteLabel(long labelId) {
        if (mIsSelectPointMode) {
            //当前处于选点模式中，操作失败
            KLog.e("operation deny in selected point mode");
            return false;
        }

        LabelData deleteData = null;

        for (LabelData labelData : mLabelDataList) {
            if (labelData.labelId != null && labelData.labelId == labelId) {
                deleteData = labelData;
                break;
            }
        }

        if (deleteData != null) {
            mLabelDataList.remove(deleteData);
            mLabelDataMap.remove(labelId);
            invalidate();

            // When the deleted marker was checked, the selection is reset and the listener is told
            // -1.
            if (deleteData.labelId == mCheckedLabelId) {
                mCheckedLabelId = -1;
                mLabelClickedListener.onCheckedChanged(mCheckedLabelId);
            }
        }

        return true;
    }

    public boolean changeLabelPositionStart(long labelId) {
        if (mIsSelectPointMode) {
            //当前处于选点模式中，操作失败
            KLog.e("operation deny in selected point mode");
            return false;
        }

        // Only saved markers can be moved; the current angle and position are cached so
        // operationCancel can restore them.
        for (LabelData labelData : mLabelDataList) {
            if (labelData.labelId != null && labelData.labelId == labelId) {
                mIsSelectPointMode = true;
                mIsChangingPosition = true;
                mSelectedLabelData = labelData;
                cacheDegreesBeforeChanged = labelData.degrees;
                cachePosBeforeChanged[0] = labelData.posInPicX;
                cachePosBeforeChanged[1] = labelData.posInPicY;

                // Gives the marker a matrix that reproduces its position in onDraw: for position
                // (500, 300), peak (48, 88) and zoom 2 the translation is (476, 256), and mapping
                // the peak gives back (500, 300).
                mSelectedLabelData.scaleTransMatrix.postTranslate(labelData.posInPicX - arrowPeakPoint[0] / allScale, labelData.posInPicY - arrowPeakPoint[1] / allScale);
                invalidate();

                return true;
            }
        }

        // Returned when no marker with this database id is in the list.
        return false;
    }

    public void setIsInSample(final boolean isInSample) {
        mIsInSample = isInSample;
    }

    public boolean getIsSelectPointMode() {
        return mIsSelectPointMode;
    }

    public boolean getIsLigatureMode() {
        return mIsLigatureMode;
    }

    public long getCheckedLabelId() {
        return mCheckedLabelId;
    }

    public void setCheckedLabelId(long labelId) {
        // Neither redraws nor notifies the listener; the new highlight appears on the next draw.
        mCheckedLabelId = labelId;
    }

    public void bindImgToLabel(long labelId, String imageName) {
        Disposable disposable = Observable.create(emitter -> {
            // Only the marker's name changes, which decides its arrow colour and title and lets it
            // join links. Its projection is rebuilt only by updateMappedImages.
            for (LabelData labelData : mLabelDataList) {
                if (labelData.labelId != null) {
                    if (labelId == labelData.labelId) {
                        labelData.labelName = imageName;
                        break;
                    }
                }
            }

            emitter.onNext(1);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            invalidate();
        }, e -> {
            KLog.e(e);
            e.printStackTrace();
        });

        mCompositeDisposable.add(disposable);
    }

    public void unbindImgToLabel(long labelId) {
        Disposable disposable = Observable.create(emitter -> {
            for (LabelData labelData : mLabelDataList) {
                if (labelData.labelId != null) {
                    if (labelId == labelData.labelId) {
                        // Clearing the name turns the arrow grey, hides the title and makes link
                        // mode ignore the marker; the existing projection image is kept.
                        labelData.labelName = null;
                        break;
                    }
                }
            }

            emitter.onNext(1);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            invalidate();
        }, e -> {
            KLog.e(e);
            e.printStackTrace();
        });

        mCompositeDisposable.add(disposable);
    }

    public float getGridScale() {
        return mGridScale;
    }

    public void setGridScale(float gridScale) {
        this.mGridScale = gridScale;
    }

    public float getMappingWidth() {
        return mMappingWidth;
    }

    public void setMappingWidth(float mappingWidth) {
        mMappingWidth = mappingWidth;
    }

    public float getMappingHeight() {
        return mMappingHeight;
    }

    public void setMappingHeight(float mappingHeight) {
        mMappingHeight = mappingHeight;
    }

    public boolean isShowProjection() {
        return showProjection;
    }

    public void setShowProjection(boolean showProjection) {
        // Redraws only when the value actually changes.
        if (this.showProjection != showProjection) {
            this.showProjection = showProjection;

            invalidate();
        }
    }

    /**
     * 更新标签投影图片，此方法不在UI线程执行
     */
    public void updateMappedImages() {
        mCompositeDisposable.add(Observable.create(emitter -> {
            // Rebuilds the projection of every named marker on an io thread and redraws only when
            // at least one marker had a name; markers without a name keep their current
            // projection.
            boolean updateUi = false;

            for (LabelData labelData : mLabelDataList) {
                if (!TextUtils.isEmpty(labelData.labelName)) {
                    updateUi = true;
                    labelData.imgBitmap = syncGetMappedBitmap(labelData.labelName);
                }
            }

            emitter.onNext(updateUi);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if ((boolean) o) {
                invalidate();
            }
        }, Throwable::printStackTrace));
    }

    public void recycle() {
        // Disposes of every pending background task so that none of them touches the view
        // afterwards.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    private static class PictureData {
        Bitmap bitmap;
        Long projectUid;
        String imageName;
        /**
         * Size read from the image file. path and region describe the rectangle from (0, 0) to
         * this size, and initScaleAndPosition fits the view to it.
         */
        float originWidth;
        float originHeight;
        /**
         * Reset on every frame in onDraw and then set to a scale of 4 when in-sample loading is
         * on.
         */
        Matrix scaleTransMatrix = new Matrix();
        Path path = new Path();
        Region region = new Region();
    }

    private static class LabelData {
        Bitmap bitmap;
        Bitmap imgBitmap;
        /**
         * labelId is null until the marker is saved; labelName is the bound image name, and null
         * marks the marker as unnamed.
         */
        Long labelId;
        String labelName;
        String description;
        int index;
        /**
         * Position of the arrow's peak in picture space. For the selected marker it is derived
         * from scaleTransMatrix in onDraw rather than the other way round.
         */
        float posInPicX;
        float posInPicY;
        /**
         * Rotation of the projection image only; the arrow itself is never rotated.
         */
        float degrees;
        /**
         * Holds only translations: the drag offset while the marker is selected, and identity
         * otherwise after a confirm or cancel.
         */
        Matrix scaleTransMatrix = new Matrix();
        Path path = new Path();
        /**
         * Hit rectangle in picture space, rebuilt on every draw.
         */
        Region region = new Region();
    }

    /**
     * Turns delayed tap messages into listener calls on the view's thread. It holds the view
     * through a WeakReference so that queued messages do not keep the view alive.
     */
    static class ClickEventHandler extends Handler {
        static final int EVENT_TAP = 5000;
        static final int EVENT_DOUBLE_TAP = 5001;
        static final int EVENT_TREBLE_TAP = 5002;
        static final int EVENT_LONG_PRESS = 5003;
        static final int EVENT_CHECKED_CHANGED = 5004;
        static final int EVENT_LIGATURE = 5005;

        private final WeakReference<PlanOperationView> viewRef;

        ClickEventHandler(PlanOperationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // With no click listener, every message is dropped, link toggles included.
            if (viewRef.get().mLabelClickedListener == null) {
                return;
            }

            LabelData labelData;

            switch (msg.what) {
                case EVENT_TAP:
                    break;
                case EVENT_DOUBLE_TAP:
                    break;
                case EVENT_TREBLE_TAP:
                    break;
                case EVENT_LONG_PRESS:
                    // Unsaved markers produce no long press; saved ones give haptic feedback
                    // before the listener is called.
                    labelData = (LabelData) msg.obj;
                    if (labelData.labelId == null) {
                        break;
                    }
                    viewRef.get().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    viewRef.get().mLabelClickedListener.onLongPress(labelData.labelId);
                    break;
                case EVENT_CHECKED_CHANGED:
                    labelData = (LabelData) msg.obj;
                    // Forwards the checked marker's id as it was when onTouchEvent posted the
                    // message.
                    viewRef.get().mLabelClickedListener.onCheckedChanged(labelData.labelId);
                    break;
                case EVENT_LIGATURE:
                    KLog.e("EVENT_LIGATURE");
                    PlanOperationView view = viewRef.get();
                    long[] twoLabelId = (long[]) msg.obj;

                    // A new link object is built for the pair, so toggling depends on JumpLine
                    // equality to find an existing link with the same project and ends; a match is
                    // removed and no match is added.
                    JumpLine targetLine = new JumpLine();
                    targetLine.setProjectUid(view.projectUid);
                    targetLine.setFirstId(twoLabelId[0]);
                    targetLine.setSecondId(twoLabelId[1]);

                    if (view.mEditingJumpLines.contains(targetLine)) {
                        view.mEditingJumpLines.remove(targetLine);
                    } else {
                        view.mEditingJumpLines.add(targetLine);
                    }

                    view.invalidate();
                    break;
            }
        }
    }
}
