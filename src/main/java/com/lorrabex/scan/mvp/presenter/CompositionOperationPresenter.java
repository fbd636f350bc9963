/*
 * Manages one local project's pictures for composition. Rows are stored through ThetaDao under a
 * station id and shown in two adapters, and each new picture is streamed to the server while
 * mProgress tracks its percent. getMaterialImgList starts uploads for files missing from a
 * per-project preference set, and setImageStatusUploadDone adds finished files to it.
 * setWorkingProject, setActivity and initAdapter must run before the list, picture and request
 * methods, which read those fields without null checks. terminateRunningTask cancels the latest
 * request and any pending connection polling.
 */
package com.lorrabex.scan.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.jalnevo.bean.ImageRow;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.event.UploadThetaEvent;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.mvp.contract.CompositionOperationContract;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp.ui.adapter.CompositionListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionMaterialListAdapter;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.ProjectService;
import com.lorrabex.scan.utils.DeviceStateManager;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A local project's stations for composition: each picture belongs to a standing position
 * (station); a new picture without one becomes a new station. Every picture is uploaded as it
 * arrives (UploadThetaEvent 1000 start, 1002 progress, 1001 done); once all are uploaded the new
 * stations are paid for, then the project is composited on the server.
 */
public class CompositionOperationPresenter extends BasePresenter<CompositionOperationContract.View> {
    /**
     * Timeout passed to the connecting dialog; the polling itself stops only when the camera
     * answers, the dialog is cancelled or terminateRunningTask runs.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 10;

    private final ProjectService mService;
    /**
     * Local store of picture rows; every list here is rebuilt from it rather than kept in memory.
     */
    private final ThetaDao mThetaDao = new ThetaDao();
    /** File path → percent uploaded; absent while not uploaded. */
    private final Map<String, Integer> mProgress = new ConcurrentHashMap<>();
    /**
     * Main-thread handler used only for connection polling, so clearing all of its callbacks
     * cancels just that polling.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FactoryProject mProject;
    private Activity mActivity;
    private CompositionListAdapter mListAdapter;
    private CompositionMaterialListAdapter mMaterialAdapter;
    /**
     * Holds only the latest merge or payment request, since starting another overwrites it; every
     * request is also registered with addDispose.
     */
    private Disposable mRunningTask;

    @Inject
    public CompositionOperationPresenter(CompositionOperationContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(ProjectService.class);
    }

    public void setWorkingProject(FactoryProject project) {
        mProject = project;
    }

    public FactoryProject getWorkingProject() {
        return mProject;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void initAdapter() {
        // Forwards a station row's import and take actions to the view unchanged, with that row's
        // station id.
        mListAdapter = new CompositionListAdapter(new CompositionListAdapter.OnStationActionListener() {
            @Override
            public void onImport(long station) {
                mRootView.importMaterial(station);
            }

            @Override
            public void onTake(long station) {
                mRootView.takeMaterial(station);
            }
        });
        // The adapter is handed mProgress, and this class calls notifyDataSetChanged after
        // changing the map, so rows redraw with the current percent.
        mMaterialAdapter = new CompositionMaterialListAdapter(mProgress);
        mRootView.setAdapter(mListAdapter, mMaterialAdapter);
    }

    /**
     * Uploaded file paths are kept in this preference file as one string set per project id, so
     * they persist across restarts and are not sent again.
     */
    private SPUtils uploadedStore() {
        return SPUtils.getInstance("composition_uploaded");
    }

    /**
     * Shows the project's pictures and uploads those not uploaded yet.
     */
    public void getMaterialImgList() {
        List<ImageRow> rows = mThetaDao.getImagesByProjectUid(mProject.getId());
        // A project with no stored key yields an empty set, so a new project starts with nothing
        // marked uploaded.
        Set<String> uploaded = uploadedStore().getStringSet(String.valueOf(mProject.getId()), new HashSet<>());
        mMaterialAdapter.setData(rows);
        for (ImageRow row : rows) {
            // Files already recorded as uploaded are shown at 100 without any request.
            if (uploaded.contains(row.getFilePath())) {
                mProgress.put(row.getFilePath(), 100);
            } else if (!mProgress.containsKey(row.getFilePath())) {
                upload(row);
            }
        }
    }

    /**
     * Shows each station with its latest picture.
     */
    public void getOperationImgList() {
        // Insertion-ordered map keyed by station: a later row of a station replaces the value but
        // keeps the station's first position. With rows A(1), B(2), C(1) the list shows C, then B.
        Map<Long, ImageRow> stations = new LinkedHashMap<>();
        for (ImageRow row : mThetaDao.getImagesByProjectUid(mProject.getId())) {
            stations.put(row.getLocationId(), row);
        }
        mListAdapter.setData(new ArrayList<>(stations.values()));
    }

    /**
     * Rebuilds both lists from the database after any picture change; the material pass also
     * starts uploads for new rows.
     */
    private void refresh() {
        getMaterialImgList();
        getOperationImgList();
    }

    /**
     * Disposes only the request kept in mRunningTask and drops every pending handler callback,
     * which ends connectToTheta polling; uploads in progress are not cancelled here.
     */
    public void terminateRunningTask() {
        if (mRunningTask != null) {
            mRunningTask.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the server to composite the project.
     */
    public void merge() {
        // The loading indicator is hidden inside request, both on a reply and on an error.
        mRootView.showLoading();
        // Server calls use the project's uid, while local rows are keyed by getId.
        mRunningTask = request(mService.composite(mProject.getUid()), response -> mRootView.showMessage(mActivity.getString(R.string.composite_submitted)));
    }

    /**
     * Waits for the saved camera to answer, up to the progress dialog's timeout. The screens pass
     * no device.
     */
    public void connectToTheta(DeviceInfo device) {
        // Cancelling the dialog clears the handler, which ends the polling loop below.
        mRootView.showProgressDialog(mActivity.getString(R.string.device_connecting), CONNECT_TIMEOUT_SECONDS,
                dialog -> mHandler.removeCallbacksAndMessages(null));
        // Checks once at once, then every 1000 ms by reposting itself until the camera reports
        // connected; the device argument is never read.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceStateManager.getInstance().isThetaConnected()) {
                    mRootView.hideProgressDialog();
                    mRootView.showMessage(mActivity.getString(R.string.connected));
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Returns true only when the material list has at least one row and every row is at 100; a row
     * still streaming (at most 99) or failed (no entry) makes it false, and so does an empty list.
     */
    public boolean getIsImageAllUploaded() {
        List<ImageRow> rows = mMaterialAdapter.getData();
        for (ImageRow row : rows) {
            Integer percent = mProgress.get(row.getFilePath());
            if (percent == null || percent < 100) {
                return false;
            }
        }
        return !rows.isEmpty();
    }

    /**
     * Pays for the stations the server has not been paid for yet.
     */
    public void payForNewStations() {
        // The TreeSet removes duplicate stations and sorts them, so stations 3, 1, 3, 2 are sent
        // as "1,2,3".
        Set<Long> stations = new TreeSet<>();
        for (ImageRow row : mMaterialAdapter.getData()) {
            stations.add(row.getLocationId());
        }
        mRootView.showLoading();
        mRunningTask = request(mService.payForStations(mProject.getUid(), TextUtils.join(",", stations)),
                response -> mRootView.showMessage(mActivity.getString(R.string.stations_paid, response.getData())));
    }

    /**
     * Runs a call on the io scheduler and handles it on the main thread. It hides loading, calls
     * ok only for code 0 and shows the server's msg for any other code, while an error only hides
     * loading. The view must be a Context because it is cast for AlpcerSubscriber. The disposable
     * is registered and also returned so the caller can keep it for cancelling.
     */
    private <T> Disposable request(Flowable<BaseAlpcerResponse<T>> call, OnReply<T> ok) {
        Disposable disposable = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<T>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<T> response) {
                        mRootView.hideLoading();
                        if (response.getCode() == 0) {
                            ok.accept(response);
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.hideLoading();
                    }
                }, (Context) mRootView, true));
        addDispose(disposable);
        return disposable;
    }

    /**
     * Success callback typed by the response's data type, so the type flows from the call to the
     * lambda.
     */
    private interface OnReply<T> {
        void accept(BaseAlpcerResponse<T> response);
    }

    /**
     * A picture that arrived from the camera or an import: a new station unless it has one.
     */
    public void addThumb(ImageRow row) {
        // A station of 0 or below means none, so the row gets one past the current highest; with
        // stations 1 and 4 stored it becomes 5.
        if (row.getLocationId() <= 0) {
            row.setLocationId(nextStation());
        }
        // Rows are tied to the local project id, the key the DAO queries use.
        row.setProjectUid(mProject.getId());
        mThetaDao.saveImage(row);
        // The refresh after saving also starts this picture's upload.
        refresh();
    }

    /**
     * Ignores the row and rebuilds both lists from the database.
     */
    public void notifyDatas(ImageRow row) {
        refresh();
    }

    /**
     * After saving, a row whose file path is already in mProgress or in the uploaded set is not
     * uploaded again by the refresh.
     */
    public void updateNewImgInfo(ImageRow row) {
        mThetaDao.saveImage(row);
        refresh();
    }

    /**
     * Scans every stored row on each call and returns 1 for a project with no pictures.
     */
    private long nextStation() {
        long max = 0;
        for (ImageRow row : mThetaDao.getImagesByProjectUid(mProject.getId())) {
            max = Math.max(max, row.getLocationId());
        }
        return max + 1;
    }

    /**
     * Marks the file as started at 0, the same value upload sets before streaming.
     */
    public void setImageStatusUploadStart(ImageRow row) {
        mProgress.put(row.getFilePath(), 0);
        mMaterialAdapter.notifyDataSetChanged();
    }

    public void setImageStatusUploadDone(ImageRow row) {
        mProgress.put(row.getFilePath(), 100);
        // Copies the stored set before adding, because a set returned by SharedPreferences must
        // not be modified in place, and then writes it back under the project id.
        Set<String> uploaded = new HashSet<>(uploadedStore().getStringSet(String.valueOf(mProject.getId()), new HashSet<>()));
        uploaded.add(row.getFilePath());
        uploadedStore().put(String.valueOf(mProject.getId()), uploaded);
        mMaterialAdapter.notifyDataSetChanged();
    }

    /**
     * The percent is already in mProgress from the streaming body, so only a redraw is needed.
     */
    public void setImageStatusUploadProgressUpdated(ImageRow row) {
        mMaterialAdapter.notifyDataSetChanged();
    }

    /**
     * Each picked picture becomes a picture of the station, or a new station when it is 0.
     */
    public void processImportedImages(List<String> paths, long station) {
        // Each path is saved before the next is numbered, so with station 0 three paths become
        // three consecutive new stations, while a nonzero station gives them all that station.
        for (String path : paths) {
            ImageRow row = new ImageRow();
            row.setFilePath(path);
            row.setSaveFileName(new File(path).getName());
            row.setLocationId(station);
            addThumb(row);
        }
    }

    /**
     * Sends the picture as its station's picture, posting the upload events as it goes.
     */
    private void upload(ImageRow row) {
        File file = new File(row.getFilePath());
        // Registered before the request starts, so a refresh during the upload does not start it
        // again.
        mProgress.put(row.getFilePath(), 0);
        EventBus.getDefault().post(new UploadThetaEvent(1000, row));
        // Streams the file in 64 KiB chunks instead of loading it whole, updating the percent
        // after each chunk.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/jpeg");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    // Stops at the first read returning 0 or -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        // Caps streamed progress at 99, so 100 is set only later by
                        // setImageStatusUploadDone: for a 200000-byte file after 131072 bytes it
                        // is 131072*99/200000 = 64. Math.max avoids dividing by zero for an empty
                        // file. This runs on the upload thread while the main thread reads the
                        // map, which the concurrent map allows.
                        mProgress.put(row.getFilePath(), (int) (sent * 99 / Math.max(1, file.length())));
                        // One progress event per chunk, so a large file posts many events.
                        EventBus.getDefault().post(new UploadThetaEvent(1002, row));
                    }
                }
            }
        };
        // Sends to the station upload call with the server uid and the row's station id.
        addDispose(mService.uploadStationImage(mProject.getUid(), row.getLocationId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        if (response.getCode() == 0) {
                            // The percent stays at 99 here; only setImageStatusUploadDone sets 100
                            // and records the path.
                            EventBus.getDefault().post(new UploadThetaEvent(1001, row));
                        } else {
                            // Removing the entry makes the next refresh retry the upload.
                            mProgress.remove(row.getFilePath());
                            mRootView.showMessage(response.getMsg());
                            mMaterialAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Same as a rejected reply: removing the entry lets the next refresh send
                        // the file again.
                        mProgress.remove(row.getFilePath());
                        mMaterialAdapter.notifyDataSetChanged();
                    }
                }, (Context) mRootView, true)));
    }
}
