/*
 * Binds a camera. After checking that WiFi is on, it shows a scan dialog and joins the chosen
 * camera's WiFi network, using a password taken from its SSID. Eight seconds later it asks the
 * presenter to read the camera and set its access point. The result comes back through
 * saveMyPhotographicEquipmentRet, which stores the returned equipment data in DeviceUtils and
 * opens CameraBindSuccessActivity for a result. When that screen returns RESULT_OK, this one also
 * returns RESULT_OK and closes, so CameraConnectActivity can refresh and connect.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.dialog.ThetaScanDialog;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.CameraBindContract;
import com.lorrabex.scan.mvp2.presenter.CameraBindPresenter;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.WiFiUtil;

/**
 * 设置相机
 */
public class CameraBindActivity extends BaseActivity<CameraBindContract.Presenter> implements CameraBindContract.View {

    /**
     * Request code for the success screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SHOW_SUCCESS = 17;
    /**
     * Posts the delayed presenter call; onDestroy drops anything still pending so it cannot fire
     * after the screen is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getResId() {
        return R.layout.activity_camerabind;
    }

    @Override
    public CameraBindContract.Presenter setPresenter() {
        return new CameraBindPresenter(this);
    }

    @Override
    public void initFragment() {

    }

    @OnClick({R.id.btn_back, R.id.tv_acquire, R.id.tv_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_acquire:
                // 扫描相机
                scanThetaDevice();
                break;
            case R.id.tv_buy:
                showMsg("暂未开放");
                break;
        }
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        // Hides both loading kinds: the cancellable one from showLoading and the text one shown in
        // scanThetaDevice, so one call clears whichever is up.
        ToolUtils.hideLoadingCanCancel();
        ToolUtils.hideLoadingWithText();
    }

    /**
     * 扫描相机
     */
    private void scanThetaDevice() {
        if (!WiFiUtil.getInstance(getApplicationContext()).isWifiEnabled()) {
            showMsg("请打开WIFI开关");
            return;
        }
        ThetaScanDialog dialog = new ThetaScanDialog(this);
        dialog.setOnItemClickListener(data -> {
            // The password is the SSID with its first 7 characters dropped and ".OSC" removed,
            // e.g. "ABCDEFG1234.OSC" gives "1234".
            String password = data.SSID.substring(7).replace(".OSC", "");
            ToolUtils.showLoadingWithText(this, "请稍后，设置耗时约15秒", false);
            if (WiFiUtil.getInstance(getApplicationContext()).connectToWiFiNetwork(data, password)) {
                // Runs only when the join request succeeds. The 8 s wait comes before the
                // presenter call and is part of the roughly 15 s the loading text announces.
                mHandler.postDelayed(() -> presenter.getThetaInfoAndSetAccessPoint(), 8000);
            } else {
                hideLoading();
                showMsg("连接相机WIFI失败，请手动连接");
            }
        });
        dialog.show();
    }

    @Override
    public void saveMyPhotographicEquipmentRet(PhotographicEquipmentBean bean) {
        // A null bean skips all saving but still opens the success screen below.
        if (bean != null) {
            savePE(bean);
            DeviceUtils.getInstance().setDeviceOwnerPN(AlpcerLoginManager.getInstance()
                    .getPersonalInfo().getPhone());
            // A new camera record was just stored, so any earlier connect state for the camera is
            // reset.
            DeviceStateManager.getInstance().clearThetaConnectState();
        }

        startActivityForResult(new Intent(this, CameraBindSuccessActivity.class),
                REQUEST_CODE_SHOW_SUCCESS);
    }

    /**
     * Copies the returned equipment into DeviceUtils. One DeviceInfo is reused: its mac is set and
     * saved as the main Bluetooth device, then as the spare, then as the camera record, which also
     * gets the serial as username.
     */
    private void savePE(PhotographicEquipmentBean bean) {
        DeviceUtils.getInstance().setDeviceUid(bean.uid);
        DeviceUtils.getInstance().setDeviceName(bean.equipmentName);
        DeviceUtils.getInstance().saveImei(bean.imei);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.mac = bean.equipmentMac;
        DeviceUtils.getInstance().saveBluetoothDevice(deviceInfo);

        deviceInfo.mac = bean.spareEquipmentMac;
        DeviceUtils.getInstance().saveSpareBluetoothDevice(deviceInfo);

        deviceInfo.mac = bean.cameraMac;
        deviceInfo.username = bean.cameraSerialNumber;
        if (bean.cameraSerialNumber != null) {
            // num is the serial without its first two characters, e.g. "AB12345" gives "12345";
            // with a null serial num stays unset.
            deviceInfo.num = bean.cameraSerialNumber.substring(2);
        }
        DeviceUtils.getInstance().saveThetaDevice(deviceInfo);

        DeviceUtils.getInstance().setDeviceOwnerUid(bean.clientUid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success on, so the screen that opened this one also sees RESULT_OK.
        if (requestCode == REQUEST_CODE_SHOW_SUCCESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
