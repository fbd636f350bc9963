/*
 * Turns accelerometer and magnetometer readings into a compass heading, corrects it for screen
 * rotation, and rotates every registered AMap marker to match. Callers pair registerSensorListener
 * with unRegisterSensorListener around the screen's lifetime and add or remove markers in between;
 * markers already removed from the map are dropped during updates. Updates are throttled to one
 * per 100 ms and skipped when the heading moves less than 3 degrees.
 */
package com.lorrabex.scan.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SensorEventHelper implements SensorEventListener {
    private final Context mContext;
    private SensorManager mSensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private float mAngle;
    /**
     * Time of the last applied rotation; it moves forward only after markers are updated, so a
     * skipped small change does not restart the 100 ms wait.
     */
    private long lastTime = 0L;

    private final int TIME_SENSOR = 100;
    /**
     * Latest reading of each sensor; a heading needs both, so nothing happens until each has
     * reported once.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;

    private final Set<Marker> markers = new HashSet<>();

    public SensorEventHelper(Context mContext) {
        super();
        this.mContext = mContext;
        this.mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // Either sensor may be null on a device that lacks it.
        if (mSensorManager != null) {
            accelerometer = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

   public void registerSensorListener() {
       mSensorManager.registerListener(this, accelerometer,
               SensorManager.SENSOR_DELAY_NORMAL);
       mSensorManager.registerListener(this, magnetometer,
               SensorManager.SENSOR_DELAY_NORMAL);
   }

   public void unRegisterSensorListener() {
       mSensorManager.unregisterListener(this, accelerometer);
       mSensorManager.unregisterListener(this, magnetometer);
   }

   /**
    * Null markers and markers already removed from the map are ignored.
    */
   public void addMarker(@Nullable Marker marker) {
       if (marker != null)
           if (!marker.isRemoved())
               markers.add(marker);
   }

   public void removeMarker(@Nullable Marker marker) {
       if (marker != null)
           markers.remove(marker);
   }

   /**
    * Only forgets the markers; they stay on the map at their last angle.
    */
   public void releaseMarkers() {
       markers.clear();
   }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving within TIME_SENSOR ms of the last applied rotation are discarded.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            mGravity = event.values;
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mGeomagnetic = event.values;

        if (mGravity != null && mGeomagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians; converted to degrees and added to the
                // screen rotation, it is then folded into -180..180. E.g. 170 + 90 = 260, which
                // becomes -100.
                float mTempAngle = (float) Math.toDegrees(orientation[0])
                        + getScreenRotationOnPhone(mContext);
                // Java's % keeps the sign, so negative sums stay negative before the folding
                // below.
                mTempAngle %= 360.0F;

                if (mTempAngle > 180.0F)
                    mTempAngle -= 360.0F;
                else if (mTempAngle < -180.0F)
                    mTempAngle += 360.0F;
                if (Math.abs(mAngle - mTempAngle) < 3.0f) {
                    return;
                }

                // A NaN heading is stored as 0; markers then get 360 - mAngle, e.g. -100 gives
                // 460.
                mAngle = Float.isNaN(mTempAngle) ? 0 : mTempAngle;
                float finalAngle = 360 - mAngle;

                // 通知各个 marker 旋转，由于 Set 允许的修改时机有限制，所以遍历时保存需要删除的 marker
                if (markers.size() > 0) {
                    // Removed markers are collected and deleted after the loop, because removing
                    // from the HashSet while iterating would throw
                    // ConcurrentModificationException.
                    List<Marker> recycledMarkers = null;
                    // 遍历 markers
                    for (Marker marker : markers) {
                        if (marker.isRemoved()) {
                            if (recycledMarkers == null)
                                recycledMarkers = new ArrayList<>();
                            recycledMarkers.add(marker);
                        } else// 设置旋转角度
                            marker.setRotateAngle(finalAngle);
                    }
                    if (recycledMarkers != null)
                        markers.removeAll(recycledMarkers);
                }

                lastTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 获取屏幕旋转带动Marker偏移的角度
     * @param context 上下文
     * @return Marker要旋转的角度
     */
    public static int getScreenRotationOnPhone(@NonNull Context context) {
        // Returns 0 when the window manager or display is unavailable or the rotation value is not
        // one of the four cases.
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                switch (display.getRotation()) {
                    case Surface.ROTATION_0:
                        return 0;

                    case Surface.ROTATION_90:
                        return 90;

                    case Surface.ROTATION_180:
                        return 180;

                    // 270 is returned as -90, the same direction modulo 360.
                    case Surface.ROTATION_270:
                        return -90;
                }
            }
        }
        return 0;
    }

}
