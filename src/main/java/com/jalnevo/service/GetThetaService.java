/*
 * Downloads a picture from the camera with OkDownload, either as a started service or through the
 * static fetch called directly. onStartCommand reads the row, source URL and target folder from
 * its intent. On success it posts a LoadThetaEvent with that row, whose path fetch has filled in.
 * isGetting is shared by all callers: it is set when a fetch begins and cleared when any download
 * finishes, fails or is removed.
 */
package com.jalnevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jalnevo.bean.ImageRow;
import com.jalnevo.retrofit.ThetaApiHelper;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.utils.ThetaManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import org.simple.eventbus.EventBus;

import java.io.File;

/**
 * Fetches a picture from the camera in the background ("fileUrl" into "folder") and posts
 * LoadThetaEvent type 1 with its "IMG_DATA" row once it is on the phone.
 */
public class GetThetaService extends Service {
    /**
     * volatile so that threads calling getIsGetting see the latest write.
     */
    private static volatile boolean isGetting;

    /**
     * @return true while a picture is being fetched from the camera
     */
    public static boolean getIsGetting() {
        return isGetting;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ImageRow row = intent.getParcelableExtra("IMG_DATA");
        fetch(intent.getStringExtra("fileUrl"), intent.getStringExtra("folder"), row, new ThetaManager.TakePictureListener() {
            @Override
            public void onSuccess(String filePath) {
                EventBus.getDefault().post(new LoadThetaEvent(1, row));
                // stopSelf(startId) stops the service only if this is the latest start, so a newer
                // request still downloading keeps it alive.
                stopSelf(startId);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
                stopSelf(startId);
            }
        });
        // The system does not restart the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Downloads the camera's file into the folder and gives the row its path; reports on the main
     * thread.
     */
    public static void fetch(String fileUrl, String folder, ImageRow row, ThetaManager.TakePictureListener listener) {
        isGetting = true;
        // The task is keyed by the file URL, uses ThetaApiHelper's current HTTP client, and is
        // saved and then started.
        OkDownload.request(fileUrl, OkGo.get(fileUrl).client(ThetaApiHelper.getCurrentHttpClient()))
                .folder(folder)
                .register(new DownloadListener(fileUrl) {
                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onError(Progress progress) {
                        isGetting = false;
                        listener.onFailure("下载图片失败");
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        isGetting = false;
                        // The row is filled before the listener runs, so callers read the path
                        // from the same row object they passed in.
                        row.setFilePath(file.getAbsolutePath());
                        row.setSaveFileName(file.getName());
                        listener.onSuccess(file.getAbsolutePath());
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        // A removed task only clears the flag; the listener is not called.
                        isGetting = false;
                    }
                }).save().start();
    }
}
