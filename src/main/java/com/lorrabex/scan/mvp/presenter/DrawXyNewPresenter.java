package com.lorrabex.scan.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.jalnevo.bean.ImageRow;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.mvp.contract.DrawXyNewContract;
import com.lorrabex.scan.utils.PicUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads an XY plan file (one point a line, its first two numbers x and y in metres, split by
 * blanks or commas; other lines are skipped), renders the points in the chosen colour at the
 * chosen px/m scale, and saves a cropped render as the project's plan picture.
 */
public class DrawXyNewPresenter extends BasePresenter<DrawXyNewContract.View> {
    /** In the order of R.array.colors. */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN};
    /** In the order of R.array.pxs. */
    private static final float[] PXS = {100, 50, 20, 10, 5, 1};
    /** The largest side of a render in pixels that startRead chooses a scale for. */
    private static final int MAX_SIDE = 2048;

    private Activity mActivity;
    private float[] mPoints;
    private float mMinX, mMinY, mMaxX, mMaxY;
    private int mColor = COLORS[0];
    private float mPx = PXS[0];
    private final Bitmap[] mRenders = new Bitmap[PXS.length];

    @Inject
    public DrawXyNewPresenter(DrawXyNewContract.View rootView) {
        super(rootView);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reads the file off the main thread, then shows it at the largest scale that fits MAX_SIDE.
     */
    public void startRead(String fileUri) {
        addDispose(Observable.fromCallable(() -> read(fileUri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRootView.life())
                .subscribe(points -> {
                    mPoints = points;
                    mPx = PXS[PXS.length - 1];
                    for (float px : PXS) {
                        if (Math.max(mMaxX - mMinX, mMaxY - mMinY) * px <= MAX_SIDE) {
                            mPx = px;
                            break;
                        }
                    }
                    mRootView.setWhText(String.format(Locale.CHINA, "%.2fm×%.2fm", mMaxX - mMinX, mMaxY - mMinY));
                    showRender(-1);
                    mRootView.changeUi((int) mPx);
                    mRootView.hideLoading();
                }, e -> {
                    mRootView.hideLoading();
                    mRootView.showMessage(mActivity.getString(R.string.read_xy_fail));
                }));
    }

    private float[] read(String fileUri) throws IOException {
        String path = fileUri.startsWith("file:") ? Uri.parse(fileUri).getPath() : fileUri;
        float[] points = new float[256];
        int n = 0;
        mMinX = mMinY = Float.MAX_VALUE;
        mMaxX = mMaxY = -Float.MAX_VALUE;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("[\\s,]+");
                float x, y;
                try {
                    x = Float.parseFloat(parts[0]);
                    y = Float.parseFloat(parts[1]);
                } catch (RuntimeException e) {
                    continue;
                }
                if (n == points.length) {
                    points = Arrays.copyOf(points, n * 2);
                }
                points[n++] = x;
                points[n++] = y;
                mMinX = Math.min(mMinX, x);
                mMaxX = Math.max(mMaxX, x);
                mMinY = Math.min(mMinY, y);
                mMaxY = Math.max(mMaxY, y);
            }
        }
        if (n == 0) {
            throw new IOException("no points in " + path);
        }
        return Arrays.copyOf(points, n);
    }

    /**
     * Takes an entry of R.array.colors.
     */
    public void setColor(String color) {
        int index = Arrays.asList(mActivity.getResources().getStringArray(R.array.colors)).indexOf(color);
        mColor = COLORS[Math.max(index, 0)];
    }

    public void setPx(float px) {
        mPx = px;
    }

    /**
     * Shows the render of the current scale. -1 (after a colour change) drops every kept render
     * first; a scale position keeps its render for the next time it is chosen.
     */
    public void removeBitmap(int position) {
        if (position < 0) {
            for (int i = 0; i < mRenders.length; i++) {
                mRenders[i] = null;
            }
        }
        if (mPoints != null) {
            showRender(position);
        }
    }

    private void showRender(int position) {
        int index = position >= 0 ? position : indexOfPx();
        Bitmap render = index >= 0 ? mRenders[index] : null;
        if (render == null) {
            render = render();
            if (index >= 0) {
                mRenders[index] = render;
            }
        }
        mRootView.setPxText((int) mPx + "px/m");
        mRootView.setBitmap(render);
    }

    private int indexOfPx() {
        for (int i = 0; i < PXS.length; i++) {
            if (PXS[i] == mPx) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws each point as a dot on white, y upward, with a one-dot margin.
     */
    private Bitmap render() {
        float dot = Math.max(2, mPx / 50);
        int width = (int) Math.ceil((mMaxX - mMinX) * mPx + 2 * dot);
        int height = (int) Math.ceil((mMaxY - mMinY) * mPx + 2 * dot);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(mColor);
        for (int i = 0; i < mPoints.length; i += 2) {
            float x = (mPoints[i] - mMinX) * mPx + dot;
            float y = (mMaxY - mPoints[i + 1]) * mPx + dot;
            canvas.drawRect(x - dot / 2, y - dot / 2, x + dot / 2, y + dot / 2, paint);
        }
        return bitmap;
    }

    /**
     * The default name of a new plan picture.
     */
    public String getPictureName(long projectId) {
        return mActivity.getString(R.string.xy_plan) + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * Writes the picture as PNG under the project's folder and records it as the project's plan.
     */
    public void saveLocalPic(long projectId, String projectName, String name, Bitmap bitmap, boolean isMerge) {
        addDispose(Observable.fromCallable(() -> {
            File dir = new File(SDCardHelper.getSDCardBaseDir() + "/AlpcerFactory/", projectName);
            File file = new File(dir, name + ".png");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            if (!PicUtils.saveBitmapToFile(bitmap, file.getPath())) {
                throw new IOException("cannot write " + file);
            }
            ImageRow plan = new ImageRow();
            plan.setProjectUid(projectId);
            plan.setFilePath(file.getPath());
            plan.setSaveFileName(file.getName());
            new ThetaDao().savePlan(plan);
            return file;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRootView.life())
                .subscribe(file -> {
                    mRootView.hideLoading();
                    mRootView.killMyself();
                }, e -> {
                    mRootView.hideLoading();
                    mRootView.showMessage(mActivity.getString(R.string.save_fail));
                }));
    }

}
