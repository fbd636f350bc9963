/*
 * Draws a horizontal bar with one or two draggable tabs that select integer values, stepped by an
 * interval, between a minimum and a maximum. onMeasure derives tab size, bar geometry and pixels
 * per step from the view size, and onDraw paints the bar and tabs and records where each tab was
 * drawn. onTouchEvent uses those regions to pick a tab and moves its pixel offset. Offsets are
 * converted back to values, and each change is posted as a Message to EventHandler, which calls
 * the listener later on its looper. In single mode the left tab stays at the minimum and only
 * setData and setValue apply; otherwise only setRange does.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorrabex.scan.R;

/**
 * <p>
 * 范围选择滑动条控件
 */

public class RangeSelectorView extends View {

    /**
     * 移动中的游标
     */
    private int mMovingTab;

    /**
     * 不移动游标
     */
    private static final int TAB_NONE = 0x0000;
    /**
     * 移动左侧游标
     */
    private static final int TAB_LEFT = 0x0001;
    /**
     * 移动右侧游标
     */
    private static final int TAB_RIGHT = 0x0002;

    /**
     * 开始按下时的X坐标
     */
    private int mDownX;

    /**
     * 左侧游标所能触控的区域
     */
    private Region mLeftTabRegion = new Region();

    /**
     * 右侧游标所能触控的区域
     */
    private Region mRightTabRegion = new Region();

    /**
     * 临时对象，避免重复new对象
     */
    private Rect mTempRect = new Rect();

    /**
     * 是否单滑块模式，单滑块模式只有右边的滑块，左边的滑块为可拖动范围最左边
     */
    private boolean mSingleMode;

    /**
     * 滑动条的颜色
     */
    private int mSlidingBarColor;

    /**
     * 滑动条中央部分即左右滑块之间部分的填充画笔
     */
    private Paint mInsidePaint = new Paint();

    /**
     * 滑动条左右两侧的填充画笔
     */
    private Paint mOutsidePaint = new Paint();

    /**
     * 最小值
     */
    private int mMinValue;

    /**
     * 最大值
     */
    private int mMaxValue;

    /**
     * 左侧游标对应的值
     */
    private int mCurLeftValue;

    /**
     * 右侧游标对应的值
     */
    private int mCurRightValue;

    /**
     * 当前控件宽度
     */
    private int mWidth;
    /**
     * 当前控件高度
     */
    private int mHeight;

    /**
     * 滑动条的起始点的X坐标
     */
    private int mSlidingBarStart;

    /**
     * 滑动条终点的X坐标
     */
    private int mSlidingBarEnd;

    /**
     * 滑动条的Y坐标
     */
    private int mSlidingBarPosY;

    /**
     * 滑动条的长度
     */
    private int mSlidingBarLength;

    /**
     * 游标的图片
     */
    private Drawable mTabDrawable;

    /**
     * 游标横向偏移量
     */
    private int mLeftTabOffset;

    /**
     * 游标横向偏移量
     */
    private int mRightTabOffset;

    /**
     * 游标的宽度
     */
    private int mDrawableWidth;

    /**
     * 游标的高度
     */
    private int mDrawableHeight;

    /**
     * 当前初始化完成标志
     */
    private boolean mInited;

    /**
     * 值变化监听器
     */
    private OnValueChangedListener mOnValueChangedListener;

    /**
     * 消息处理器
     */
    private Handler mHandler;

    /**
     * 值变化的间隔大小
     */
    private int mInterval;

    /**
     * 每个值间间隔占用的像素
     */
    private float mSlidingBarInterval;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Styled attributes are read by index: 0 minimum (default 0), 1 maximum (100), 2 interval (1),
     * 3 tab drawable, 4 bar colour, 5 single mode. Tabs start at the two ends, and the Handler
     * binds to the constructing thread's looper, so listener calls arrive there.
     */
    public RangeSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSelectorView);
        mSlidingBarColor = a.getColor(4, Color.parseColor("#FFFD3A40"));
        mTabDrawable = a.getDrawable(3);
        if (mTabDrawable == null) {
            mTabDrawable = mContext.getDrawable(R.mipmap.icon_range_selector_tab);
        }
        mMinValue = a.getInt(0, 0);
        mMaxValue = a.getInt(1, 100);
        mInterval = a.getInt(2, 1);
        mSingleMode = a.getBoolean(5, false);
        a.recycle();
        mCurLeftValue = mMinValue;
        mCurRightValue = mMaxValue;

        mHandler = new EventHandler();

        initPaint();
    }

    public RangeSelectorView(Context context) {
        this(context, null);
    }

    public RangeSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        mInsidePaint.setStyle(Paint.Style.FILL);
        mInsidePaint.setStrokeWidth(1f);
        mInsidePaint.setAntiAlias(true);
        mInsidePaint.setColor(mSlidingBarColor);

        mOutsidePaint.setStyle(Paint.Style.FILL);
        mOutsidePaint.setStrokeWidth(1f);
        mOutsidePaint.setAntiAlias(true);
        // Bar parts outside the selection use a fixed grey; only the part between the tabs takes
        // the styled colour.
        mOutsidePaint.setColor(Color.parseColor("#FFD5D6DC"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Tab rectangles start at the offset, so a tab's centre lies at mSlidingBarStart + offset,
        // the bar point where the coloured segment starts or ends.
        super.onDraw(canvas);

        //绘制左侧滑动条线段
        canvas.drawLine(mSlidingBarStart, mSlidingBarPosY,
                mSlidingBarStart + mLeftTabOffset, mSlidingBarPosY,
                mOutsidePaint);

        //绘制中央滑动条线段
        canvas.drawLine(
                mSlidingBarStart + mLeftTabOffset, mSlidingBarPosY,
                mSlidingBarStart + mRightTabOffset, mSlidingBarPosY,
                mInsidePaint);

        //绘制右侧滑动条线段
        canvas.drawLine(
                mSlidingBarStart + mRightTabOffset, mSlidingBarPosY,
                mSlidingBarEnd, mSlidingBarPosY,
                mOutsidePaint);

        // In single mode the left tab is not drawn and its region is never set, so it stays empty
        // and touches can only pick the right tab.
        if (!mSingleMode) {
            //绘制左侧游标
            mTempRect.set(mLeftTabOffset,
                    mSlidingBarPosY - mDrawableHeight / 2,
                    mLeftTabOffset + mDrawableWidth,
                    mSlidingBarPosY + mDrawableHeight / 2);
            mTabDrawable.setBounds(mTempRect);
            // Hit regions come from the last drawn position, so onTouchEvent tests touches against
            // what the user sees.
            mLeftTabRegion.set(mTempRect);
            mTabDrawable.draw(canvas);
        }

        //绘制右侧游标
        mTempRect.set(mRightTabOffset,
                mSlidingBarPosY - mDrawableHeight / 2,
                mRightTabOffset + mDrawableWidth,
                mSlidingBarPosY + mDrawableHeight / 2);
        mTabDrawable.setBounds(mTempRect);
        mRightTabRegion.set(mTempRect);
        mTabDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Geometry is rebuilt only on the first pass or when the size changes. Tabs are squares as
        // tall as the view, or width / 4 when the view is not wider than tall. Width 400 and
        // height 40 give 40-pixel tabs, a bar from 20 to 380 of length 360, a 4-pixel stroke, and
        // with range 0..100 and interval 1, 3.6 pixels per step.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (mInited && measuredWidth == mWidth && measuredHeight == mHeight) {
            return;
        }

        mWidth = measuredWidth;
        mHeight = measuredHeight;
        mDrawableWidth = mDrawableHeight = mHeight;
        mSlidingBarLength = mWidth - mDrawableWidth;
        if (mSlidingBarLength <= 0) {
            mDrawableWidth = mDrawableHeight = mWidth / 4;
            mSlidingBarLength = mWidth - mDrawableWidth;
        }
        mInsidePaint.setStrokeWidth(mDrawableHeight / 10f);
        mOutsidePaint.setStrokeWidth(mDrawableHeight / 10f);
        // The bar is inset by half a tab at each end so a tab centred on either end stays inside
        // the view; its y is the tab's centre, not the view's.
        mSlidingBarStart = mDrawableWidth / 2;
        mSlidingBarEnd = mWidth - mSlidingBarStart;
        mSlidingBarPosY = mDrawableHeight / 2;

        mSlidingBarInterval = 1f * mSlidingBarLength * mInterval / (mMaxValue - mMinValue);

        // Integer division truncates the value difference to whole steps before converting to
        // pixels. Both offsets count from the minimum.
        mLeftTabOffset = (int) ((mCurLeftValue - mMinValue) / mInterval * mSlidingBarInterval);
        mRightTabOffset = (int) ((mCurRightValue - mMinValue) / mInterval * mSlidingBarInterval);

        mInited = true;

        Log.d("RangeSelectorView", "init done");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                int y = (int) event.getY();
                boolean inLeft = mLeftTabRegion.contains(mDownX, y);
                boolean inRight = mRightTabRegion.contains(mDownX, y);
                // When the tabs overlap, the one that can still move away is chosen: with the left
                // at the minimum only the right can, with the right at the maximum only the left;
                // otherwise the right tab wins.
                if (inLeft && inRight) {
                    if (mCurLeftValue == mMinValue) {
                        mMovingTab = TAB_RIGHT;
                    } else if (mCurRightValue == mMaxValue) {
                        mMovingTab = TAB_LEFT;
                    } else {
                        mMovingTab = TAB_RIGHT;
                    }
                } else if (inLeft) {
                    mMovingTab = TAB_LEFT;
                } else if (inRight) {
                    mMovingTab = TAB_RIGHT;
                } else {
                    mMovingTab = TAB_NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                mMovingTab = TAB_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event; mDownX is reset after every move, so offsets
                // advance incrementally.
                int deltaX = (int) (event.getX() - mDownX);
                switch (mMovingTab) {
                    case TAB_LEFT: {
                        mLeftTabOffset += deltaX;

                        // The left tab stays at or right of the bar start and at least one step's
                        // pixels left of the right tab; each bound is checked only in the
                        // direction of motion.
                        if (deltaX < 0 && mLeftTabOffset < 0) {
                            mLeftTabOffset = 0;
                        } else if (deltaX > 0 && mLeftTabOffset > mRightTabOffset - mSlidingBarInterval) {
                            mLeftTabOffset = mRightTabOffset - (int) mSlidingBarInterval;
                        }

                        invalidate();
                        mDownX = (int) event.getX();
                        notifyLeftTabMoved();
                    }
                    break;

                    case TAB_RIGHT: {
                        mRightTabOffset += deltaX;

                        // The right tab stays within the bar length and at least one step's pixels
                        // right of the left tab; with the left at 0 and 3.6 pixels per step it
                        // cannot go below 3.
                        if (deltaX > 0 && mRightTabOffset > mSlidingBarLength) {
                            mRightTabOffset = mSlidingBarLength;
                        } else if (deltaX < 0 && mRightTabOffset < mLeftTabOffset + mSlidingBarInterval) {
                            mRightTabOffset = mLeftTabOffset + (int) mSlidingBarInterval;
                        }

                        invalidate();
                        mDownX = (int) event.getX();
                        notifyRightTabMoved();
                    }
                    break;

                    // Without a selected tab a move only redraws and tracks the pointer.
                    default:
                        invalidate();
                        mDownX = (int) event.getX();
                        break;
                }
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 左侧游标移动时判断是否向目标发出发生变化的消息
     */
    private void notifyLeftTabMoved() {
        // Counts whole steps from the bar start, which is the minimum: offset 50 at 3.6 px per step
        // gives 13 steps, value 13 with interval 1 and min 0. Only a changed value notifies.
        int leftValue = mMinValue + (int) (mLeftTabOffset / mSlidingBarInterval) * mInterval;
        if (mCurLeftValue != leftValue) {
            mCurLeftValue = leftValue;
            // Message.obtain reuses pooled messages; arg1 and arg2 carry the left and right values
            // to EventHandler.
            Message msg = Message.obtain();
            msg.arg1 = mCurLeftValue;
            msg.arg2 = mCurRightValue;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 右侧游标移动时判断是否向目标发出发生变化的消息
     */
    private void notifyRightTabMoved() {
        // The right value is counted from the minimum, as its offset is. With min 10, offset 36 at
        // 3.6 px per step gives 10 + 10 = 20.
        int rightValue = mMinValue + (int) (mRightTabOffset / mSlidingBarInterval) * mInterval;
        // As for the left tab, dragging within one step changes no value and sends nothing.
        if (mCurRightValue != rightValue) {
            mCurRightValue = rightValue;
            Message msg = Message.obtain();
            msg.arg1 = mCurLeftValue;
            msg.arg2 = mCurRightValue;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 异步对组件数据进行重新输入，仅在single mode下生效
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param interval 间隔
     * @param value    新的值
     */
    public void setData(final int minValue, final int maxValue, final int interval, final int value) {
        // Ignored outside single mode. The update is posted, so it runs later on the UI thread; it
        // resets the left value to the minimum, caps the value at the maximum and moves the right
        // tab without notifying the listener. With bar length 360, range 0..50 and interval 5,
        // each step is 36 pixels and value 20 sits 4 steps in, at offset 144.
        if (!mSingleMode) {
            return;
        }

        post(() -> {
            mMinValue = minValue;
            mMaxValue = maxValue;
            mInterval = interval;
            mCurLeftValue = mMinValue;
            if (value > mMaxValue) {
                mCurRightValue = mMaxValue;
            } else {
                mCurRightValue = value;
            }

            mSlidingBarInterval = 1f * mSlidingBarLength * mInterval / (mMaxValue - mMinValue);

            mRightTabOffset = (int) ((mCurRightValue - mCurLeftValue) / mInterval * mSlidingBarInterval);

            invalidate();
        });
    }

    /**
     * 设置左右游标的值，single mode下不生效
     *
     * @param left  左值
     * @param right 右值
     */
    public void setRange(int left, int right) {
        if (mSingleMode) {
            return;
        }

        // Values are clamped to the bounds but not to each other. Called before the first measure,
        // offsets come out 0 because the pixels per step are still 0; the first onMeasure then
        // rebuilds them from the stored values.
        mCurLeftValue = Math.max(left, mMinValue);
        mCurRightValue = Math.min(right, mMaxValue);

        mLeftTabOffset = (int) ((mCurLeftValue - mMinValue) / mInterval * mSlidingBarInterval);
        mRightTabOffset = (int) ((mCurRightValue - mMinValue) / mInterval * mSlidingBarInterval);

        invalidate();
        // The listener is notified even when the values did not change.
        Message msg = Message.obtain();
        msg.arg1 = mCurLeftValue;
        msg.arg2 = mCurRightValue;
        mHandler.sendMessage(msg);
    }

    /**
     * 设置右游标对应的值，仅在single mode下生效
     *
     * @param value 需要设置的值
     */
    public void setValue(int value) {
        if (!mSingleMode) {
            return;
        }
        // Clamps into the minimum..maximum range; the offset counts steps from the left value,
        // which single mode keeps at the minimum. With minimum 0, interval 1 and 3.6 pixels per
        // step, value 25 places the tab at 90 pixels, and the listener is always notified.
        if (value > mMaxValue) {
            mCurRightValue = mMaxValue;
        } else {
            mCurRightValue = Math.max(value, mMinValue);
        }

        mRightTabOffset = (int) ((mCurRightValue - mCurLeftValue) / mInterval * mSlidingBarInterval);

        invalidate();
        Message msg = Message.obtain();
        msg.arg1 = mCurLeftValue;
        msg.arg2 = mCurRightValue;
        mHandler.sendMessage(msg);
    }

    /**
     * Both getters reflect a drag at once, before the queued message reaches the listener.
     */
    public int getCurLeftValue() {
        return mCurLeftValue;
    }

    public int getCurRightValue() {
        return mCurRightValue;
    }

    /**
     * 设置游标值变化时的监听器
     *
     * @param listener 回调方法
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        // EventHandler reads this field when each message is handled, so a new listener also
        // receives changes already queued.
        this.mOnValueChangedListener = listener;
    }

    /**
     * 游标值变化回调接口
     */
    public interface OnValueChangedListener {
        /**
         * 游标值变化时回调
         *
         * @param leftValue  左侧游标对应值
         * @param rightValue 右侧游标对应值
         */
        void onValueChanged(int leftValue, int rightValue);
    }

    /**
     * 事件处理Handler
     */
    class EventHandler extends Handler {
        /**
         * Runs on the looper the view was built on; a change handled while no listener is set goes
         * unreported.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mOnValueChangedListener != null) {
                mOnValueChangedListener.onValueChanged(msg.arg1, msg.arg2);
            }
        }
    }

}
