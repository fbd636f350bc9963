/*
 * Renders a top-down view of a panorama picture. projectPic loads the image file off the main
 * thread and resamples it into a square bitmap as seen from a given altitude. Back on the main
 * thread it stores the result with the picture, altitude and scale, then reports through
 * HandlingCallback. onMeasure sizes the view from that bitmap, and onDraw paints it at the
 * top-left corner with a marker icon centred above the middle. getCurrentProjectionAltitude
 * rescales the stored altitude for another scale factor, a newer projectPic call disposes the
 * pending one, and clear and onDestroy reset the result or the pending work.
 */
package com.lorrabex.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>
 * 全景图俯视投影视图
 */

public class PanoramaEarthView extends View {

    private final String TAG = getClass().getSimpleName();

    private Drawable drawableIcon;
    /**
     * Last successful projection; it sets the size under AT_MOST measuring and is null before the
     * first success and after clear.
     */
    private Bitmap projectedBitmap;
    /**
     * Pending projection subscription; both result handlers set it back to null, so a non-null,
     * undisposed value means work is in flight.
     */
    private Disposable disposable;
    //当前正在处理的图片原图
    private PanoramaEarthPicture workingPicture;
    //当前投影海拔
    private double curAltitude;
    //当前投影因子
    private double curScale;

    public PanoramaEarthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PanoramaEarthView(@NonNull Context context) {
        this(context, null);
    }

    public PanoramaEarthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaEarthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        drawableIcon = getContext().getDrawable(R.mipmap.icon_marker_red);
    }

    /**
     * Under AT_MOST each side is the smaller of the limit and the bitmap side, or 0 while no
     * bitmap exists; EXACTLY takes the given size and UNSPECIFIED the suggested minimum. With a
     * 346-pixel projection and a 300-pixel limit the view measures 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestWidth = getSuggestedMinimumWidth();
        int suggestHeight = getSuggestedMinimumHeight();

        int width;
        int height;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSizeValue = MeasureSpec.getSize(widthMeasureSpec);
        switch (wMode) {
            case MeasureSpec.AT_MOST:
                width = projectedBitmap != null ? Math.min(wSizeValue, projectedBitmap.getWidth()) : 0;
                break;
            case MeasureSpec.EXACTLY:
                width = wSizeValue;
                break;
            default:
                width = suggestWidth;
                break;
        }

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSizeValue = MeasureSpec.getSize(heightMeasureSpec);
        switch (hMode) {
            case MeasureSpec.AT_MOST:
                height = projectedBitmap != null ? Math.min(hSizeValue, projectedBitmap.getHeight()) : 0;
                break;
            case MeasureSpec.EXACTLY:
                height = hSizeValue;
                break;
            default:
                height = suggestHeight;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (projectedBitmap != null) {
            canvas.drawBitmap(projectedBitmap, 0, 0, null);
        }

        int vWidth = getWidth();
        int vHeight = getHeight();
        //中点标志
        if (drawableIcon != null) {
            int iconWidth = drawableIcon.getIntrinsicWidth();
            int iconHeight = drawableIcon.getIntrinsicHeight();
            // The icon is drawn only when it fits across the view and in its upper half. Its left
            // edge is vWidth - rbX = (vWidth - iconWidth) / 2 and its bottom sits on the vertical
            // centre, so in a 300-wide view a 40-wide icon spans 130..170, its lower tip marking
            // the middle of the projection.
            if (vWidth > iconWidth && (vHeight / 2) > iconHeight) {
                int rbX = vWidth - (vWidth - iconWidth) / 2;
                int rbY = vHeight / 2;
                drawableIcon.setBounds(vWidth - rbX, rbY - iconHeight, rbX, rbY);
                drawableIcon.draw(canvas);
            }
        }
    }

    /**
     * 投影图片
     *
     * @param picture  需要投影的图片对象
     * @param scale    新的投影因子
     * @param callback 后续处理回调
     */
    public void projectPic(@NonNull PanoramaEarthPicture picture, final double scale, @NonNull final HandlingCallback callback) {
        // Only the latest request may deliver: disposing the previous subscription keeps an older,
        // slower projection from overwriting a newer one or calling its callback.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        String path = picture.getPath();
        final double curAltitude = picture.getAltitude();
        // Landscape scenes are projected from a fixed altitude of 50, which curAltitude below then
        // keeps in place of the picture's own altitude.
        double useAltitude = "Landscape".equals(picture.getSceneType()) ? 50 : curAltitude;

        // The blocking image load and per-pixel loop run on the io scheduler, and results are
        // handled on the main thread, where the fields are written and layout is requested. The
        // isDisposed check drops a result whose request was cancelled meanwhile.
        disposable = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            Bitmap map = syncGetProjectedBitmap(path, useAltitude, scale);
            if (!emitter.isDisposed()) {
                if (map != null) {
                    emitter.onSuccess(map);
                } else {
                    emitter.onError(new Exception("获取投影失败"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                bitmap -> {
                    // Fields change only on success, so a failure keeps the previous projection,
                    // picture, altitude and scale; requestLayout lets onMeasure pick up the new
                    // bitmap size.
                    disposable = null;
                    projectedBitmap = bitmap;
                    workingPicture = picture;
                    PanoramaEarthView.this.curAltitude = useAltitude;
                    PanoramaEarthView.this.curScale = scale;
                    PanoramaEarthView.this.requestLayout();
                    callback.onSuccess();
                },
                e -> {
                    disposable = null;
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
        );
    }

    /**
     * Covers a ground square whose half side is altitude * tan(60°), with scale as metres per
     * output pixel: altitude 50 and scale 0.5 give 173.2 m and a 346 x 346 bitmap. Returns null
     * for an empty path or any exception while loading or sampling. It blocks on Glide's get(), so
     * it is called only from the io scheduler in projectPic.
     */
    private Bitmap syncGetProjectedBitmap(@NonNull String path, double altitude, double scale) {
        double angle = Math.tan(Math.PI / 3);
        double modelPlaneSize = angle * altitude * 2;

        if (!TextUtils.isEmpty(path)) {
            try {
                Bitmap bitmap = Glide.with(getContext()).load(path)
                        .asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                int projectedBitmapWidth = (int) Math.floor(modelPlaneSize / scale);
                Bitmap projectedBitmap = Bitmap.createBitmap(projectedBitmapWidth, projectedBitmapWidth, Bitmap.Config.ARGB_8888);

                for (int row = 0; row < projectedBitmapWidth; row++) {
                    for (int col = 0; col < projectedBitmapWidth; col++) {
                        // Each output pixel becomes a ground point in metres relative to the
                        // centre, y pointing up. Its nadir angle atan(OP / altitude) and its
                        // azimuth from the +x axis, counter-clockwise over 0..2π, select the
                        // source pixel in the equirectangular panorama.
                        double x_m = (col - (projectedBitmapWidth >> 1)) * scale;
                        double y_m = ((projectedBitmapWidth >> 1) - row) * scale;
                        double OP = Math.pow(x_m * x_m + y_m * y_m, 0.5);
                        double angle_POZ = Math.atan(OP / altitude);

                        double angle_x = 0;
                        // At the exact centre OP is 0 and acos would divide by zero, so the
                        // azimuth is fixed at π/2. Points below the centre line mirror acos's 0..π
                        // result into π..2π.
                        if (x_m != 0 || y_m != 0) {
                            angle_x = Math.acos(x_m / OP);
                        } else {
                            angle_x = Math.PI / 2;
                        }
                        if (y_m < 0) {
                            angle_x = 2 * Math.PI - angle_x;
                        }
                        // 0,0是中心点还是左上角 应该是中心点
                        int x_pos = bitmap.getWidth() - (int) Math.floor(angle_x / Math.PI / 2 * bitmap.getWidth());
                        int y_pos = (int) Math.floor((Math.PI - angle_POZ) / Math.PI * bitmap.getHeight());
                        // 圆心的相对偏移量，图片中点应该是经纬度0，0点，获取的应该是这一点的rgb值
                        x_pos = Math.min(x_pos, bitmap.getWidth() - 1) - bitmap.getWidth() / 4;
                        if (x_pos < 0) {
                            x_pos = bitmap.getWidth() + x_pos;
                        }
                        y_pos = Math.min(y_pos, bitmap.getHeight() - 1);
                        int pixel = bitmap.getPixel(x_pos, y_pos);
                        // 提取pixel中的RGB
                        int R = (pixel >> 16) & 0xFF;
                        int G = (pixel >> 8) & 0xFF;
                        int B = pixel & 0xFF;
                        pixel = 255 << 24 | (R & 0xFF) << 16 | (G & 0xFF) << 8 | (B & 0xFF);
                        //图片绘制
                        projectedBitmap.setPixel(col, row, pixel);
                    }
                }
                return projectedBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取当前投影因子所对应的投影高对应多的海拔高度
     *
     * @param scale 投影因子
     * @return 海拔, 返回0说明未初始化
     */
    public double getCurrentProjectionAltitude(double scale) {
        // Altitude grows linearly with scale from the stored pair: projected at altitude 50 with
        // scale 0.5, scale 1 gives 100. Without a projection it returns 0, which also avoids
        // dividing by the zero curScale left by clear.
        if (projectedBitmap != null) {
            return scale / curScale * curAltitude;
        } else {
            return 0d;
        }
    }

    /**
     * 获取当前正在使用的图片
     *
     * @return 图片对象
     */
    public PanoramaEarthPicture getWorkingPicture() {
        return workingPicture;
    }

    /**
     * Drops the projection and its parameters; the zero size applies on the next AT_MOST measure,
     * and getCurrentProjectionAltitude returns 0 afterwards.
     */
    public void clear() {
        workingPicture = null;
        projectedBitmap = null;
        curScale = 0;
        curAltitude = 0;
        requestLayout();
    }

    /**
     * Cancels a pending projection so neither callback method runs afterwards; the current bitmap
     * stays in place.
     */
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Both methods are called on the main thread; onFailure gets the exception message, which is
     * the fixed projection-failure text when syncGetProjectedBitmap returns null.
     */
    public interface HandlingCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
