/*
 * Manages panorama pictures kept on the device until they are uploaded. addLocalPics copies the
 * chosen files, saves each one with its EXIF data to PanoramaEarthPictureDb, and then reloads
 * through getLocalPics, which reads the rows off the main thread. commitMetaScenes marks a picture
 * uploaded when the server accepts it, so later loads leave it out. The dialog opened by
 * addLocalPics is closed by getLocalPics or by the error path.
 */
package com.lorrabex.scan.mvp2.presenter;

import android.content.Context;
import android.support.media.ExifInterface;

import com.blankj.utilcode.util.FileUtils;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.greendao.PanoramaEarthPictureDb;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.mvp.model.entity.MetaSceneBean;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.MetaScenePicsLocalContract;
import com.lorrabex.scan.retrofit.MetaSceneService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.utils.ToolUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MetaScenePicsLocalPresenter extends BasePresenter<MetaScenePicsLocalContract.View> implements MetaScenePicsLocalContract.Presenter {

    public MetaScenePicsLocalPresenter(MetaScenePicsLocalContract.View mView) {
        super(mView);
    }

    /**
     * The pictures not yet uploaded, numbered from 1; closes the loading dialog the view opened.
     */
    @Override
    public void getLocalPics() {
        addDispose(Single.fromCallable(() -> new PanoramaEarthPictureDb().findPanoramaEarthPicturesNotUploaded())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pictures -> {
                    ToolUtils.hideLoadingCanCancel();
                    // Numbers are reassigned on every load, so after an uploaded row drops out the
                    // rest close the gap.
                    for (int i = 0; i < pictures.size(); i++) {
                        pictures.get(i).index = i + 1;
                    }
                    mView.getLocalPicsRet(pictures);
                }, e -> {
                    ToolUtils.hideLoadingCanCancel();
                    mView.showMsg(e.getMessage());
                }));
    }

    /**
     * Copies each picture into the app's folder, since placing one rewrites its file, and takes its
     * shooting time and GPS position from its EXIF.
     */
    @Override
    public void addLocalPics(List<String> paths, String sceneType) {
        // The io task uses only the application context, so it holds no reference to mContext.
        Context context = mContext.getApplicationContext();
        ToolUtils.showLoadingCanCancel(mContext);
        addDispose(Completable.fromAction(() -> {
            PanoramaEarthPictureDb db = new PanoramaEarthPictureDb();
            for (String path : paths) {
                File source = new File(path);
                // The millisecond prefix keeps apart two imports that share a file name, such as
                // two pano.jpg files from different folders.
                File copy = new File(context.getExternalFilesDir("MetaScene"), System.currentTimeMillis() + "_" + source.getName());
                // A failed copy stops the batch at that file; pictures saved before it remain in
                // the database.
                if (!FileUtils.copy(source, copy)) {
                    throw new IllegalStateException("导入失败：" + source.getName());
                }
                ExifInterface exif = new ExifInterface(copy.getPath());
                // getLatLong returns null when there are no GPS tags, and the position is then
                // stored as 0, 0; a missing altitude likewise becomes 0.
                double[] latLong = exif.getLatLong();
                db.savePanoramaEarthPicture(new PanoramaEarthPicture(null, copy.getPath(), sceneType,
                        latLong == null ? 0 : latLong[0], latLong == null ? 0 : latLong[1], exif.getAltitude(0),
                        false, null, shootingTime(exif, source)));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLocalPics, e -> {
                    ToolUtils.hideLoadingCanCancel();
                    mView.showMsg(e.getMessage());
                    // The list is reloaded even after a failure, so files imported before the
                    // error still appear.
                    getLocalPics();
                }));
    }

    /**
     * Falls back to the source file's last-modified time when the original-date tag is missing or
     * cannot be parsed; the tag has no zone, so it is read in the device's default time zone.
     */
    private static long shootingTime(ExifInterface exif, File source) {
        String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        try {
            if (date != null) {
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
            }
        } catch (ParseException ignored) {
        }
        return source.lastModified();
    }

    /**
     * Runs on the calling thread; a committed picture is stored as uploaded before the view hears it.
     */
    @Override
    public void commitMetaScenes(PanoramaEarthPicture picture, int itemIndex, List<MetaSceneBean> metaScenes) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(MetaSceneService.class).commitMetaScenes(metaScenes)
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // Only code 0 counts as success; any other code is reported as a failure,
                        // and the picture is left marked not uploaded.
                        boolean success = response.getCode() == 0;
                        if (success) {
                            picture.setUploaded(true);
                            picture.progress = 100;
                            new PanoramaEarthPictureDb().savePanoramaEarthPicture(picture);
                        }
                        // itemIndex is handed back unchanged so the view can find the row that it
                        // committed.
                        if (mView != null) {
                            mView.commitMetaScenesRet(itemIndex, success);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mView != null) {
                            mView.commitMetaScenesRet(itemIndex, false);
                        }
                    }
                }, mContext, true)));
    }
}
