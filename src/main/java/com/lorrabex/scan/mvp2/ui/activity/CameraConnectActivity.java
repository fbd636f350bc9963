/*
 * Lets the user bind a camera or connect to the bound one. Binding opens CameraBindActivity; on
 * RESULT_OK the camera id is shown again and a connect starts at once. Connecting turns WiFi off
 * if it is on, then on a new thread finds the camera's address by mode: in AP mode by matching its
 * saved MAC against the hotspot list, in WLAN mode from a fixed IP. It then waits about 10 s for
 * DeviceStateManager to report a link. The thread emits one code (0 linked, 1 no match, 2 timeout,
 * 3 unsupported mode), which the main thread turns into a message or the success screen.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.utils.CameraManager;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.WiFiUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 连接相机
 */
public class CameraConnectActivity extends BaseActivity {
    /**
     * Request code for the bind screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_BIND = 3;
    @BindView(R.id.tv_binding_state)
    TextView tvBindingState;
    @BindView(R.id.tv_camera_id)
    TextView tvCameraId;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Holds the 1 s delayed connect. It is cleared on cancel and in onDestroy together with the
     * disposables.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the background connect so that cancelling the dialog or destroying the screen disposes
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getResId() {
        return R.layout.activity_cameraconnect;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        // Without a stored camera the labels keep their layout text.
        if (DeviceUtils.getInstance().hasThetaDevice()) {
            showCameraId(DeviceUtils.getInstance().getThetaDevice().username);
        }
    }

    /**
     * A null or empty name changes nothing; otherwise the id and bound-state labels are set and
     * the bind link reads as a change link.
     */
    private void showCameraId(String name) {
        if (!TextUtils.isEmpty(name)) {
            tvCameraId.setText(name);
            tvBindingState.setText("已绑定理光相机");
            tvBind.setText("（更改）");
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_bind, R.id.tv_connect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_bind:
                startActivityForResult(new Intent(this, CameraBindActivity.class), REQUEST_CODE_BIND);
                break;
            case R.id.tv_connect:
                connectToTheta();
                break;
        }
    }

    public void connectToTheta() {
        // Connecting needs a stored camera record; without one it stops with a message.
        if (!DeviceUtils.getInstance().hasThetaDevice()) {
            showMsg(getString(R.string.none_device_info));
            return;
        }
        // Cancelling the dialog drops the delayed connect and clears the disposables, so no result
        // message or screen change follows.
        final ProgressDialog progressDialog = MyAlertDialog.progressDialog(this, 0, getString(R.string.device_connecting));
        progressDialog.setOnCancelListener(dialog -> {
            handler.removeCallbacksAndMessages(null);
            disposables.clear();
        });
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // 先关闭WIFI开关
        if (WiFiUtil.getInstance(this).isWifiEnabled()) {
            WiFiUtil.getInstance(this).closeWifi();
            // doConnect runs 1 s after WiFi is switched off; when WiFi is already off it runs at
            // once.
            handler.postDelayed(() -> doConnect(progressDialog), 1000);
        } else {
            doConnect(progressDialog);
        }
    }

    private void doConnect(final ProgressDialog progressDialog) {
        // Read on the main thread before the background work starts; the background code only
        // reads this list.
        ArrayList<DeviceInfo> hotspotInfoList = WiFiUtil.getHotspotInfoList();
        // In AP mode, with no hotspot entries there is nothing to match, so this stops before any
        // background work starts.
        if (hotspotInfoList.isEmpty() && CameraManager.getInstance().getCurMode() == 0) {
            progressDialog.dismiss();
            showMsg(getString(R.string.no_device_connection));
            return;
        }

        disposables.add(Observable.create(emitter -> {
            DeviceInfo deviceInfo = DeviceUtils.getInstance().getThetaDevice();
            // Mode 0 is AP and 1 is WLAN; any other mode, such as 2 set in
            // CameraManagementActivity, ends with code 3.
            if (CameraManager.getInstance().getCurMode() == 0) {
                // 寻找相机Mac为热点mac的wifi
                boolean matched = false;
                for (DeviceInfo info : hotspotInfoList) {
                    // MACs compare case-insensitively, e.g. "aa:bb" matches "AA:BB"; an entry or
                    // record with a null MAC never matches. The first match supplies the IP that
                    // is saved with the camera record.
                    if (info.mac != null && deviceInfo.mac != null &&
                            info.mac.toUpperCase().equals(deviceInfo.mac.toUpperCase())) {
                        matched = true;
                        deviceInfo.ip = info.ip;
                        DeviceUtils.getInstance().saveThetaDevice(deviceInfo);
                        break;
                    }
                }
                if (!matched) {
                    emitter.onNext(1);
                    return;
                }
            } else if (CameraManager.getInstance().getCurMode() == 1) {
                // WLAN模式使用固定IP
                deviceInfo.ip = CameraManager.directIp;
                DeviceUtils.getInstance().saveThetaDevice(deviceInfo);
            } else {
                emitter.onNext(3);
                return;
            }

            // 连接相机10秒，超时
            for (int i = 0; i < 10; i++) {
                if (DeviceStateManager.getInstance().isThetaConnected()) {
                    emitter.onNext(0);
                    return;
                }
                Thread.sleep(1000);
            }
            emitter.onNext(2);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Runs on the main thread; the dialog closes before any message or screen
                    // change.
                    progressDialog.dismiss();
                    if (o.equals(1)) {
                        showMsg(getString(R.string.no_device_matched));
                    } else if (o.equals(2)) {
                        showMsg(getString(R.string.device_scan_timeout));
                    } else if (o.equals(3)) {
                        showMsg("不支持的相机模式");
                    } else {
                        // Code 0: open the success screen and close this one.
                        startActivity(new Intent(this, CameraConnectSuccessActivity.class));
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK) {
            // A finished bind has saved a new camera record, so the label is refreshed and a
            // connect begins without another tap.
            showCameraId(DeviceUtils.getInstance().getThetaDevice().username);
            connectToTheta();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        super.onDestroy();
    }
}
