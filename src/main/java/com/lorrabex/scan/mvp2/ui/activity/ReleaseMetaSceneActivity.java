/*
 * Lets the user place a picture over an AMap map, align it and save where it lies. The map starts
 * in satellite mode with the location layer on. markPicsToMap draws one marker per picture, and
 * editMarker centres on one; once the camera settles, it projects that picture into
 * PanoramaEarthView and shows the alpha and rotation sliders. Confirming takes altitude from the
 * map scale and latitude/longitude from the map centre and stores them in the database. Then, on
 * an io thread, it writes EXIF tags and shifts the image file horizontally before asking the
 * local-pictures fragment to reload. The map view receives the activity's lifecycle calls.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.PanoramaEarthPictureDb;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.mvp2.ui.fragment.MetaScenePicsLocalFragment;
import com.lorrabex.scan.utils.GPSTransformation;
import com.lorrabex.scan.utils.PicUtils;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.widget.PanoramaEarthView;
import com.lorrabex.scan.widget.RangeSelectorView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReleaseMetaSceneActivity extends FragmentActivity {
    @BindView(R.id.rsv_alpha)
    RangeSelectorView rsvAlpha;
    @BindView(R.id.rsv_rotation)
    RangeSelectorView rsvRotation;

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.panorama_earth_view)
    PanoramaEarthView panoramaEarthView;

    @BindView(R.id.ll_menu_confirm)
    LinearLayout llMenuConfirm;
    @BindView(R.id.ll_menu_operation)
    LinearLayout llMenuOperation;

    @BindView(R.id.tv_standard)
    TextView tvStandard;
    @BindView(R.id.tv_satellite)
    TextView tvSatellite;

    private AMap aMap;
    private CoordinateConverter coordinateConverter;

    private MetaScenePicsLocalFragment metaScenePicsLocalFragment;

    private PanoramaEarthPictureDb panoramaEarthPictureDb;
    private final String TAG = getClass().getSimpleName();
    /**
     * Markers now on the map, each carrying its picture as its object; markPicsToMap rebuilds this
     * list and editMarker searches it.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Holds the save task's subscription so onDestroy can dispose it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasemetascene);
        ButterKnife.bind(this);

        // MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏地图缩放按钮
            aMap.getUiSettings().setScaleControlsEnabled(true);//地图上显示比例尺
            aMap.getUiSettings().setRotateGesturesEnabled(false);//地图禁用手势旋转
        }

        initLocationPoint();

        metaScenePicsLocalFragment = (MetaScenePicsLocalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_local_pics);

        // The listener divides its second argument by 100 to get the view alpha, e.g. 55 gives
        // 0.55 and 100 gives fully opaque.
        rsvAlpha.setData(0, 100, 5, 100);
        rsvAlpha.setOnValueChangedListener(new RangeSelectorView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int start, int step) {
                panoramaEarthView.setAlpha((float) step / 100);
            }
        });

        // The second argument is applied directly as the view's rotation in degrees, e.g. -90;
        // savePicture later negates that rotation to work out the pixel shift.
        rsvRotation.setData(-180, 180, 1, 0);
        rsvRotation.setOnValueChangedListener(new RangeSelectorView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int start, int step) {
                panoramaEarthView.setRotation(step);
            }
        });

        SharedPreferences sp = this.getSharedPreferences("meta_scene", Context.MODE_PRIVATE);
        sp.getBoolean("showTutorials", true);
    }

    private void initLocationPoint() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @OnClick({R.id.btn_back, R.id.tv_standard, R.id.tv_satellite, R.id.iv_ok, R.id.iv_cancel, R.id.tv_tutorials})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // The button for the active map type is disabled so it cannot be chosen again, and the
            // other one is re-enabled.
            case R.id.tv_standard:
                tvStandard.setEnabled(false);
                tvSatellite.setEnabled(true);
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case R.id.tv_satellite:
                tvStandard.setEnabled(true);
                tvSatellite.setEnabled(false);
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            // Hides the menu and the projection view, but the working picture is only cleared
            // after the background save succeeds, so savePicture can still read it here.
            case R.id.iv_ok:
                enableEditMenu(false);
                savePicture();
                break;
            case R.id.iv_cancel:
                enableEditMenu(false);
                panoramaEarthView.clear();
                break;
            case R.id.tv_tutorials:
                startActivity(new Intent(this, ReleaseMetaSceneVideoTutorialsActivity.class));
                break;
        }
    }

    /**
     * Reads the working picture, fills in altitude and WGS-84 position, saves the record on the
     * main thread, then rewrites the image file on an io thread. Any exception thrown inside the
     * create block goes to the error handler, which hides the loading dialog and shows the
     * message; the database save has already happened by then.
     */
    private void savePicture() {
        final PanoramaEarthPicture picture = panoramaEarthView.getWorkingPicture();
        if (picture == null) {
            ToastUtils.showShort("未找到投影图片源");
            return;
        }

        // The loading dialog stays up until one of the two subscribe callbacks cancels it.
        ToolUtils.showLoadingNotAutoCancel(this);

        //计算图片属性
        final double altitude = panoramaEarthView.getCurrentProjectionAltitude(aMap.getScalePerPixel());
        // The map centre in screen pixels is taken as the picture's location. fromScreenLocation
        // returns it in AMap's GCJ-02 coordinates, which are converted to WGS-84 before storing,
        // index 0 as latitude and index 1 as longitude.
        final Point point = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
        LatLng latLng = aMap.getProjection().fromScreenLocation(point);
        final double[] gpsLatLng = GPSTransformation.gcj02_To_Gps84(latLng.latitude, latLng.longitude);
        // Negated and held in a final local so the background lambda can use it.
        final float rotation = -panoramaEarthView.getRotation();

        picture.setAltitude(altitude);
        picture.setLatitude(gpsLatLng[0]);
        picture.setLongitude(gpsLatLng[1]);

        //存库
        if (panoramaEarthPictureDb == null) {
            panoramaEarthPictureDb = new PanoramaEarthPictureDb();
        }
        // Saved before the file is rewritten, so the record holds the new position even if the
        // background step fails.
        panoramaEarthPictureDb.savePanoramaEarthPicture(picture);

        //存图片属性
        disposables.add(Observable.create(e -> {
            // The EXIF GPS and altitude tags are written first, so the original bytes read below
            // for cloneExif already include them.
            ExifInterface exif = new ExifInterface(picture.getPath());
            exif.setLatLong(picture.getLatitude(), picture.getLongitude());
            exif.setAltitude(picture.getAltitude());
            exif.saveAttributes();

            float rotation_temp = rotation;
            // Wraps the angle into [0, 360): a view rotation of 90 gives -90 here, then 270; 450
            // would give 90. A result of exactly 0 skips the pixel shift and leaves only the EXIF
            // change.
            while (rotation_temp >= 360.0f || rotation_temp < 0f) {
                if (rotation_temp >= 360.0f) {
                    rotation_temp = rotation_temp - 360f;
                } else if (rotation_temp < 0f) {
                    rotation_temp = rotation_temp + 360f;
                }
            }

            if (rotation_temp > 0f) {
                // Integer.MIN_VALUE in both dimensions asks Glide for the original size, and
                // caches are skipped so the file just edited is read. get() blocks, which this
                // io-scheduler thread can afford.
                Bitmap bitmap_source = Glide.with(this).load(picture.getPath()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).
                        into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                //m为左右平移像素的个数
                int w = bitmap_source.getWidth(), h = bitmap_source.getHeight();
                int[] pixel = new int[bitmap_source.getWidth() * bitmap_source.getHeight()];
                // Moves the first m columns to the right edge. The first getPixels copies source
                // columns m..w-1 to the start of each row, and the second copies columns 0..m-1
                // after them. For w = 4000 at 270 degrees, m = 3000, so new column 0 is source
                // column 3000.
                int m = (int) (w * (rotation_temp / 360));
                bitmap_source.getPixels(pixel, 0, w, m, 0, w - m, h);
                bitmap_source.getPixels(pixel, w - m, w, 0, 0, m, h);
                Bitmap bitmap = Bitmap.createBitmap(pixel, 0, w, w, h, bitmap_source.getConfig());
                // Passes the original file bytes and the shifted bitmap as a quality-100 JPEG to
                // cloneExif. Only a non-null result replaces the file; otherwise the error is
                // logged and the file keeps its unshifted pixels.
                byte[] dst = PicUtils.cloneExif(ConvertUtils.inputStream2Bytes(new FileInputStream(picture.getPath())),
                        ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100));
                if (dst != null) {
                    File file = new File(picture.getPath());
                    if (file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                    // The old file is deleted and recreated with the new bytes; a write failure is
                    // passed to onError, and the stream is closed in either case.
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        stream.write(dst);
                        stream.flush();
                    } catch (Exception ex) {
                        e.onError(ex);
                    } finally {
                        stream.close();
                    }
                } else {
                    Log.e(TAG, "process degrees and clone exif fail");
                }
            }

            // Reached after the shift, after the skipped or failed clone path, and when no shift
            // is needed, so the success handler runs whenever nothing threw.
            e.onNext(1);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // On success, hides the loading dialog, drops the projected picture and asks
                    // the fragment to reload if onCreate found it.
                    ToolUtils.cancelLoadingNotAuto();

                    panoramaEarthView.clear();
                    //本地照片显示更新
                    if (metaScenePicsLocalFragment != null) {
                        metaScenePicsLocalFragment.getLocalPics();
                    }
                }, throwable -> {
                    ToolUtils.cancelLoadingNotAuto();
                    throwable.printStackTrace();
                    ToastUtils.showShort(throwable.getMessage());
                }));
    }

    /**
     * GPS坐标转成高德坐标
     *
     * @param gps GPS坐标
     * @return 高德坐标
     */
    private LatLng gpsToAMap(LatLng gps) {
        // The converter is created once, set to treat input as GPS, and reused for every marker;
        // each call sets the point with coord, then convert returns it in map coordinates.
        if (coordinateConverter == null) {
            coordinateConverter = new CoordinateConverter(getApplicationContext());
            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        }
        coordinateConverter.coord(gps);
        return coordinateConverter.convert();
    }

    public void markPicsToMap(@NonNull List<PanoramaEarthPicture> pictures) {
        // aMap.clear removes every overlay, so the marker list is emptied with it. Pictures hold
        // WGS-84 positions, as savePicture writes them, so each is converted back before placing.
        // The title is the picture's index, and a marker that addMarker returns as null is left
        // out of the list.
        aMap.clear();
        markers.clear();
        for (final PanoramaEarthPicture p : pictures) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions().position(gpsToAMap(latLng)).title(String.valueOf(p.index));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marker_blue)));
            Marker marker = aMap.addMarker(markerOptions);
            if (marker != null) {
                marker.setObject(p);
                markers.add(marker);
            }
        }
    }

    /**
     * Matches by reference, so picture must be the same object given to markPicsToMap; only the
     * first match is used, and nothing happens if none matches. The one-shot camera listener is
     * set before moveCamera so it catches the end of that move. At zoom 17, an unuploaded picture
     * is edited unless its progress is above 0, which shows an upload-in-progress message;
     * uploaded pictures are only centred.
     */
    public void editMarker(@NonNull PanoramaEarthPicture picture) {
        for (Marker marker : markers) {
            if (marker.getObject() == picture) {
                marker.showInfoWindow();

                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        aMap.setOnCameraChangeListener(null);//移除掉回调监听
                        if (!picture.getUploaded()) {
                            if (picture.progress > 0) {
                                ToastUtils.showShort("上传中，请等待上传完成");
                            } else {
                                editPicture(picture);
                            }
                        }
                    }
                });
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17));
                break;
            }
        }
    }

    /**
     * Projects using the map scale at the current zoom; on success shows the edit controls and
     * resets the rotation slider to 0.
     */
    private void editPicture(@NonNull PanoramaEarthPicture picture) {
        panoramaEarthView.projectPic(picture, aMap.getScalePerPixel(), new PanoramaEarthView.HandlingCallback() {
            @Override
            public void onSuccess() {
                enableEditMenu(true);
                rsvRotation.setValue(0);
            }

            @Override
            public void onFailure(String info) {
                ToastUtils.showShort(info);
            }
        });
    }

    /**
     * Shows or hides both sliders, both menus and the projection view together; GONE also removes
     * them from layout.
     */
    private void enableEditMenu(boolean enable) {
        if (enable) {
            rsvAlpha.setVisibility(View.VISIBLE);
            rsvRotation.setVisibility(View.VISIBLE);
            llMenuConfirm.setVisibility(View.VISIBLE);
            llMenuOperation.setVisibility(View.VISIBLE);
            panoramaEarthView.setVisibility(View.VISIBLE);
        } else {
            rsvAlpha.setVisibility(View.GONE);
            rsvRotation.setVisibility(View.GONE);
            llMenuConfirm.setVisibility(View.GONE);
            llMenuOperation.setVisibility(View.GONE);
            panoramaEarthView.setVisibility(View.GONE);
        }
    }

    //-----------------以下为高德地图生命周期管理-----------------
    @Override
    protected void onResume() {
        // Each lifecycle event is forwarded to the map view before the activity's own handling.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The save task is disposed first so its callbacks cannot run against destroyed views,
        // then the map and projection view release their resources.
        disposables.dispose();
        mapView.onDestroy();
        panoramaEarthView.onDestroy();
        super.onDestroy();
    }

    //-----------------以上为高德地图生命周期管理-----------------
}
