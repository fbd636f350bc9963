/*
 * Drives a camera reached over HTTP: it checks whether the camera answers, reads its version
 * record, and runs one capture at a time. A capture chains three asynchronous steps whose results
 * arrive on the main thread. First a GPS-setting command runs, then the take-picture command,
 * which is polled through checkCommandStatus until it reports done or error. Last, the resulting
 * file is downloaded to external storage. The volatile taking flag and the loading dialog from
 * ToolUtils are shared by these steps, and both are released on every outcome that reaches a
 * TakePictureListener callback. The instance is a lazily created singleton, and invalidate resets
 * the auth header, the tracked status requests and the stored connection state.
 */
package com.lorrabex.scan.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.retrofit.request.theta.Command;
import com.lorrabex.scan.retrofit.request.theta.CommandStatusReqData;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.retrofit.response.ThetaVersionRes;
import com.lorrabex.scan.retrofit.response.theta.CommandExecuteRet;
import com.google.gson.Gson;
import com.jess.arms.utils.SDCardHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.jalnevo.retrofit.ThetaApiHelper;
import com.woncan.whand.WHandInfo;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ThetaManager {
    /**
     * Resolves to the simple class name, ThetaManager, and prefixes every log line below.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Holder class: the JVM runs its static initialiser on first access, so INSTANCE is built on
     * the first getInstance call and exactly once, even with concurrent callers.
     */
    private static class Companion {
        private final static ThetaManager INSTANCE = new ThetaManager();
    }

    public static ThetaManager getInstance() {
        return Companion.INSTANCE;
    }

    /**
     * Busy flag for one capture at a time.
     */
    private volatile boolean taking;

    /**
     * Holds the status-check subscriptions from getThetaStatus so invalidate can dispose them; the
     * capture observers below do not keep their Disposable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Kept between calls through the accessors below; invalidate resets it to null together with
     * the client.
     */
    private String authHeader;

    /**
     * Shared parser for the JSON results block of a finished capture command.
     */
    private final Gson gson = new Gson();

    private ThetaManager() {
    }

    /**
     * Rebuilds the client for the saved camera's address. An answer from the earlier address,
     * held or still on its way, no longer counts.
     */
    public void invalidate() {
        ThetaApiHelper.invalidate();
        authHeader = null;
        // Disposes pending status checks before the connection state is reset on the next line, so
        // their results cannot set it again afterwards.
        disposables.clear();
        DeviceStateManager.getInstance().clearThetaConnectState();
    }

    public String getAuthHeader() {
        return authHeader;
    }

    public void setAuthHeader(String authHeader) {
        this.authHeader = authHeader;
    }

    public void getThetaStatus() {
        // One reachability request sets the connected flag. Any HTTP status in 200–299 counts as
        // connected. A reply such as 401, or a transport failure routed to the error callback,
        // counts as disconnected.
        Disposable disposable = ThetaApiHelper.getInstance().getThetaState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    DeviceStateManager.getInstance().setThetaConnected(response.isSuccessful());
                }, e -> {
                    DeviceStateManager.getInstance().setThetaConnected(false);
                });
        // Tracked so invalidate can dispose the request before its result lands.
        disposables.add(disposable);
    }

    /**
     * Reads the serial number and Wi-Fi MAC of the camera whose own Wi-Fi the phone has joined,
     * after pointing the saved camera's address at it.
     */
    public Flowable<ThetaVersionRes> readCamera() {
        // The updated record is persisted before getThetaVersion is called, so anything that reads
        // the saved device afterwards sees the direct-connection address.
        DeviceInfo device = DeviceUtils.getInstance().getThetaDevice();
        device.ip = CameraManager.directIp;
        DeviceUtils.getInstance().saveThetaDevice(device);
        // Not added to disposables: the caller subscribes and owns the subscription, and results
        // are delivered on the main thread.
        return ThetaApiHelper.getInstance().getThetaVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void takePicture(Context context, @NonNull WHandInfo info, @NonNull TakePictureListener listener) {
        // Rejects a second capture while taking is set; the caller gets a toast but no listener
        // callback.
        if (taking) {
            Log.e(TAG, "take picture busy!");
            ToastUtils.showShort("拍摄中，请稍后");
            return;
        }
        // Set before any request is issued, so a repeated tap during the GPS step is also
        // rejected.
        taking = true;
        // set gps info first
        ToolUtils.showLoadingNotAutoCancel(context, false);
        // Step one writes altitude, latitude and longitude from the WHandInfo into the camera
        // before shooting.
        ThetaApiHelper.getInstance()
                .commandExecute(Command.createForSetGps(info.altitude, info.latitude, info.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommandExecuteRet>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull CommandExecuteRet ret) {
                        // The reply body is not inspected: any response that arrives as a success
                        // moves on to the capture.
                        requestTake(listener);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToolUtils.cancelLoadingNotAuto();
                        // The flag is cleared before the listener runs, so a callback that starts
                        // another capture is not turned away as busy.
                        taking = false;
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    }
                });
    }

    private void requestTake(@NonNull TakePictureListener listener) {
        // Step two issues the capture command. This observer also receives every polled status
        // reply, so the same switch handles the first answer and each poll.
        ThetaApiHelper.getInstance().commandExecute(Command.TAKE_PICTURE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommandExecuteRet>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull CommandExecuteRet ret) {
                        // A reply with no state matches no case, so no callback fires, and the
                        // flag and the dialog stay as they are.
                        if (!TextUtils.isEmpty(ret.state)) {
                            switch (ret.state) {
                                case "inProgress":
                                    Log.d(TAG, "taking picture, progress:" + ret.progress.completion);
                                    // Still running: poll again by the command id, passing this
                                    // same observer so the next reply re-enters this switch;
                                    // polling repeats until the state changes.
                                    checkCommandStatus(ret, this);
                                    break;
                                case "done":
                                    Log.d(TAG, "take picture finished.");
                                    if (ret.results != null) {
                                        // results is the command's JSON result object; only its
                                        // fileUrl is used, as the address of the captured image.
                                        CommandExecuteRet.TakePicture takePicture = gson.fromJson(ret.results, CommandExecuteRet.TakePicture.class);
                                        if (takePicture != null && takePicture.fileUrl != null) {
                                            GetRequest request = OkGo.get(takePicture.fileUrl);
                                            // The download goes through the HTTP client
                                            // ThetaApiHelper currently holds for commands, rather
                                            // than OkGo's default client.
                                            request.client(ThetaApiHelper.getCurrentHttpClient());
                                            // The URL serves as both task tag and listener tag.
                                            // save() records the task with OkDownload before
                                            // start() begins the transfer into a folder under the
                                            // external storage base directory.
                                            OkDownload.request(takePicture.fileUrl, request)
                                                    .folder(SDCardHelper.getSDCardBaseDir() + "/AlpcerFactory/LandscapeScene/")
                                                    .register(new DownloadListener(takePicture.fileUrl) {

                                                        @Override
                                                        public void onProgress(Progress progress) {
                                                            // ignore
                                                        }

                                                        @Override
                                                        public void onError(Progress progress) {
                                                            ToolUtils.cancelLoadingNotAuto();
                                                            taking = false;
                                                            listener.onFailure("下载图片失败");
                                                        }

                                                        @Override
                                                        public void onFinish(File file, Progress progress) {
                                                            ToolUtils.cancelLoadingNotAuto();
                                                            taking = false;
                                                            // A missing or zero-byte file is reported as a
                                                            // failure even though the transfer finished.
                                                            if (file != null && file.length() != 0) {
                                                                listener.onSuccess(file.getAbsolutePath());
                                                            } else {
                                                                listener.onFailure("下载失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void onRemove(Progress progress) {
                                                            // Reached when the task is removed before finishing,
                                                            // which is reported as a cancelled download.
                                                            ToolUtils.cancelLoadingNotAuto();
                                                            taking = false;
                                                            listener.onFailure("图片下载被取消");
                                                        }

                                                        @Override
                                                        public void onStart(Progress progress) {
                                                            // ignore
                                                        }
                                                    }).save().start();
                                        } else {
                                            ToolUtils.cancelLoadingNotAuto();
                                            taking = false;
                                            listener.onFailure("未获取到拍摄结果");
                                        }
                                    } else {
                                        ToolUtils.cancelLoadingNotAuto();
                                        taking = false;
                                        listener.onFailure("未获取到拍摄结果");
                                    }
                                    break;
                                case "error":
                                    // The camera reported failure, and its error message goes to
                                    // the listener unchanged.
                                    Log.d(TAG, "take picture fail:" + ret.error.message);
                                    ToolUtils.cancelLoadingNotAuto();
                                    taking = false;
                                    Log.e(TAG, ret.error.message);
                                    listener.onFailure(ret.error.message);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport or parse failure of the first command or of any poll ends
                        // the capture here.
                        ToolUtils.cancelLoadingNotAuto();
                        taking = false;
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Each status reply is delayed 100 ms before it reaches the observer, so polls are at least
     * 100 ms plus one round trip apart. Replies are delivered on the main thread.
     */
    private void checkCommandStatus(CommandExecuteRet ret, SingleObserver<CommandExecuteRet> observer) {
        // Polls by the id of the running command and feeds the reply to the given observer instead
        // of returning it.
        ThetaApiHelper.getInstance()
                .commandStatus(new CommandStatusReqData(ret.id))
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each completed capture calls exactly one of these. The unrecognised-state path calls
     * neither.
     */
    public interface TakePictureListener {
        void onSuccess(String filePath);

        void onFailure(String msg);
    }
}
