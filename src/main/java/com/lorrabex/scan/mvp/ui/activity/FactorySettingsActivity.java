/*
 * Shows and edits which camera and which device owner this phone is set up for, and shows the
 * phone's storage figures. At start it fills the MAC and serial fields from the camera cached in
 * DeviceUtils. If the network is up, it then asks the presenter for the signed-in user's
 * equipment; replies come back through the ...Ret callbacks, which rewrite both the fields and the
 * DeviceUtils cache. The MAC and serial can also come from joining the camera's WiFi, where the
 * presenter queries the camera 8 seconds later, or from looking up another owner by an 11-digit
 * phone number. Saving sends the two fields to the presenter and finishes with RESULT_OK; clearing
 * the cache opens ClearCacheActivity and refreshes the storage figures when it returns RESULT_OK.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.di.component.DaggerFactorySettingsComponent;
import com.lorrabex.scan.di.module.FactorySettingsModule;
import com.lorrabex.scan.dialog.ThetaScanDialog;
import com.lorrabex.scan.mvp.contract.FactorySettingsContract;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp.presenter.FactorySettingsPresenter;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.KeyboardUtils;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.lorrabex.scan.utils.WiFiUtil;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.SDCardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FactorySettingsActivity extends BaseActivity<FactorySettingsPresenter> implements FactorySettingsContract.View {

    /**
     * Request code matched in onActivityResult; results for any other code are ignored there.
     */
    private static final int REQUEST_CLEAR_CACHE = 52;
    /**
     * Runs the delayed camera-info request; onDestroy removes its pending callbacks so the request
     * cannot fire after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Last number confirmed in the owner dialog; it pre-fills the dialog the next time it opens
     * and stays null until the first confirm.
     */
    String cachePhoneNum = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_theta_mac)
    EditText etThetaMac;
    @BindView(R.id.et_theta_num)
    EditText etThetaNum;
    @BindView(R.id.tv_all_storage)
    TextView tvAllStorage;
    @BindView(R.id.tv_free_storage)
    TextView tvFreeStorage;
    @BindView(R.id.tv_equipment_owner)
    TextView tvEquipmentOwner;

    /**
     * Taken from the launching Intent and passed unchanged to ClearCacheActivity; it is null if
     * the extra was absent.
     */
    private HashMap<String, String> projectsInServerMap;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Supplies mPresenter, which initData and the click handlers call directly.
        DaggerFactorySettingsComponent
                .builder()
                .appComponent(appComponent)
                .factorySettingsModule(new FactorySettingsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_factorysettings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Runs only when a camera is cached; otherwise the fields stay empty until a server reply
        // or a scan fills them.
        if (DeviceUtils.getInstance().hasThetaDevice()) {
            showEquipmentOwner(DeviceUtils.getInstance().getDeviceOwnerPN());

            etThetaMac.setText(DeviceUtils.getInstance().getThetaDevice().mac);
            etThetaNum.setText(DeviceUtils.getInstance().getThetaDevice().username);
        }

        updateStorageInfo();

        projectsInServerMap = (HashMap<String, String>) getIntent().getSerializableExtra("projectsInServerMap");

        // When offline, no request is sent and no loading dialog appears, so the screen keeps
        // showing the cached values.
        if (Util.checkNetwork(this)) {
            showLoading();
            mPresenter.getMyPhotographicEquipment();
        }
    }

    private void updateStorageInfo() {
        // Both figures come from SDCardHelper and are labelled as megabytes; Locale.CHINA only
        // fixes how %d is formatted.
        tvAllStorage.setText(String.format(Locale.CHINA, "手机空间容量（MB） %d", SDCardHelper.getSDCardSize()));
        tvFreeStorage.setText(String.format(Locale.CHINA, "剩余空间容量（MB） %d", SDCardHelper.getSDCardFreeSize()));
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        // Both hide calls are needed because showLoading and scanThetaDevice open different
        // loading dialogs, and this one method has to close whichever is showing.
        ToolUtils.hideLoadingCanCancel();
        ToolUtils.hideLoadingWithText();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_acquire, R.id.tv_switch_equipment, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_acquire:
                // 获取设备
                scanThetaDevice();
                break;

            case R.id.tv_switch_equipment:
                // 切换设备
                inputEquipmentOwner();
                break;

            case R.id.tv_save:
                // Validation stops at the first empty field, so each tap shows at most one toast.
                if (etThetaMac.length() == 0) {
                    showMessage("请输入相机MAC");
                    return;
                }

                if (etThetaNum.length() == 0) {
                    showMessage("请输入相机编号");
                    return;
                }

                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }

                // If the network check fails, the tap does nothing and shows no message. Only the
                // trimmed MAC and serial are passed; the other four arguments are null. The reply
                // arrives in saveMyPhotographicEquipmentRet.
                if (Util.checkNetwork(this)) {
                    showLoading();
                    mPresenter.saveMyPhotographicEquipment(
                            null,
                            null,
                            etThetaMac.getText().toString().trim(),
                            etThetaNum.getText().toString().trim(),
                            null,
                            null);
                }
                break;

            case R.id.tv_clear_cache:
                // The request code lets onActivityResult refresh the storage figures only for a
                // return from this screen.
                startActivityForResult(new Intent(this, ClearCacheActivity.class).putExtra("projectsInServerMap", projectsInServerMap), REQUEST_CLEAR_CACHE);
                break;

            default:
                break;
        }
    }

    public void inputEquipmentOwner() {
        // Drops any input chunk that contains no digit
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A chunk is kept whole if it contains any digit: a pasted "a1" passes, but "ab"
                // is replaced by "". A deletion passes an empty source, which also returns "", so
                // deleting still works.
                Pattern digitPattern = Pattern.compile("[0123456789]");
                Matcher digitMatcher = digitPattern.matcher(source.toString());
                if (!digitMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        new MaterialDialog.Builder(this)
                .title(getString(R.string.device_acquire))
                .input(getString(R.string.please_input_device_owner_pn), cachePhoneNum, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .inputRange(11, 11)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(getString(R.string.dialog_positive_button))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The guard skips the lookup if the dialog has no input field. The
                        // presenter's answer is handled in getPhotographicEquipmentRet.
                        if (dialog.getInputEditText() != null) {
                            cachePhoneNum = dialog.getInputEditText().getText().toString();
                            mPresenter.getPhotographicEquipment(cachePhoneNum);
                        }
                    }
                })
                .show()
                .getInputEditText()
                .setFilters(new InputFilter[]{filter});
    }

    private void showEquipmentOwner(String phoneNum) {
        // An empty phoneNum leaves only the label, which is how getPhotographicEquipmentRet clears
        // the owner for a disabled device.
        tvEquipmentOwner.setText(String.format(Locale.CHINA, "持有人：%s", phoneNum));
    }

    private void scanThetaDevice() {
        // WiFi must be on before the scan dialog is offered; otherwise only a toast is shown.
        if (!WiFiUtil.getInstance(getApplicationContext()).isWifiEnabled()) {
            showMessage("请打开WIFI开关");
        } else {
            ThetaScanDialog thetaScanDialog = new ThetaScanDialog(this);
            thetaScanDialog.setOnItemClickListener(scanResult -> {
                // The camera's WiFi password is the SSID without its 7-character prefix and ".OSC" suffix
                String password = scanResult.SSID.substring(7).replace(".OSC", "");
                // The loading dialog cannot be cancelled by the user (false); if the connect call
                // fails, hideLoading closes it a few lines below.
                ToolUtils.showLoadingWithText(this, "请稍后，设置耗时约15秒", false);
                if (WiFiUtil.getInstance(getApplicationContext()).connectToWiFiNetwork(scanResult, password)) {
                    // Waits 8000 ms after the connect call before the presenter queries the
                    // camera, giving the phone time to join its network; the result fills the
                    // fields through getThetaInfoAndSetAccessPointRet.
                    mHandler.postDelayed(() ->
                            mPresenter.getThetaInfoAndSetAccessPoint(), 8000);
                } else {
                    hideLoading();
                    showMessage("连接相机WIFI失败，请手动连接");
                }
            });
            thetaScanDialog.show();
        }
    }

    private void scanThetaDeviceInLocal() {
        // The list is raw, and the selection handler casts entries to DeviceInfo, so it must hold
        // only DeviceInfo objects.
        ArrayList deviceInfoList = WiFiUtil.getHotspotInfoList();
        if (deviceInfoList.isEmpty()) {
            showMessage(getString(R.string.no_device_connection));
        } else {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.acquire_theta_device))
                    .canceledOnTouchOutside(false)
                    .cancelable(true)
                    .items(deviceInfoList)
                    .itemsCallbackSingleChoice(-1,
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView,
                                                           int which, CharSequence text) {
                                    // Hides the keyboard from whichever view currently has focus,
                                    // then writes only the chosen device's MAC into etThetaMac.
                                    View view = FactorySettingsActivity.this.getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputMethodManager =
                                                (InputMethodManager) getSystemService(
                                                        INPUT_METHOD_SERVICE);
                                        if (inputMethodManager != null) {
                                            inputMethodManager.hideSoftInputFromWindow(
                                                    view.getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);
                                        }
                                    }

                                    etThetaMac.setText(((DeviceInfo) deviceInfoList.get(which)).mac);
                                    return true;
                                }
                            })
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes return early, after super has already seen them.
        if (requestCode != REQUEST_CLEAR_CACHE) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            updateStorageInfo();
        }
    }

    @Override
    public void getMyPhotographicEquipmentRet(PhotographicEquipmentBean bean) {
        // A null bean changes neither the fields nor the cache.
        if (bean != null) {
            // thetaMac输入框
            etThetaMac.setText(bean.cameraMac);

            // thetaNum输入框
            etThetaNum.setText(bean.cameraSerialNumber);

            // update ThetaDevice
            DeviceInfo thetaDevice = DeviceUtils.getInstance().getThetaDevice();
            thetaDevice.mac = bean.cameraMac;
            thetaDevice.username = bean.cameraSerialNumber;
            if (bean.cameraSerialNumber != null) {
                thetaDevice.num = bean.cameraSerialNumber.substring(2);
            }
            DeviceUtils.getInstance().saveThetaDevice(thetaDevice);

            // The owner becomes the signed-in user's phone, because this reply answers the request
            // for the user's own equipment made in initData.
            DeviceUtils.getInstance().setDeviceOwnerPN(
                    AlpcerLoginManager.getInstance().getPersonalInfo().getPhone());
        }
    }

    @Override
    public void getPhotographicEquipmentRet(String phoneNum, PhotographicEquipmentBean bean) {
        // An enabled device is cached through savePE and shown with phoneNum as owner. A disabled
        // one clears the cached device, the owner label and both fields.
        if (!bean.disabled) {
            savePE(bean);
            DeviceUtils.getInstance().setDeviceOwnerPN(phoneNum);

            // 持有人
            showEquipmentOwner(phoneNum);

            // thetaMac输入框
            etThetaMac.setText(bean.cameraMac);

            // thetaNum输入框
            etThetaNum.setText(bean.cameraSerialNumber);
        } else {
            DeviceUtils.getInstance().clearCachedDevice();

            // 持有人
            showEquipmentOwner("");

            // thetaMac输入框
            etThetaMac.setText("");

            // thetaNum输入框
            etThetaNum.setText("");
        }
        // Runs on both branches, so any stored camera connection state is dropped whenever a
        // lookup answers.
        DeviceStateManager.getInstance().clearThetaConnectState();
    }

    @Override
    public void saveMyPhotographicEquipmentRet(PhotographicEquipmentBean bean) {
        // Even with a null bean the screen reports success, sets RESULT_OK and closes; only the
        // cache update and the state reset are skipped.
        if (bean != null) {
            savePE(bean);
            // 保存持有人
            DeviceUtils.getInstance().setDeviceOwnerPN(
                    AlpcerLoginManager.getInstance().getPersonalInfo().getPhone());
            DeviceStateManager.getInstance().clearThetaConnectState();
        }
        showMessage("保存成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void getThetaInfoAndSetAccessPointRet(String serialNumber, String mac) {
        etThetaNum.setText(serialNumber);
        etThetaMac.setText(mac);
    }

    /**
     * Copies one server equipment record into DeviceUtils: uid, name, IMEI, the main and spare
     * Bluetooth MACs, the camera MAC and serial, and the owner uid.
     */
    private void savePE(PhotographicEquipmentBean photographicEquipmentBean) {
        DeviceUtils.getInstance().setDeviceUid(photographicEquipmentBean.uid);
        DeviceUtils.getInstance().setDeviceName(photographicEquipmentBean.equipmentName);
        DeviceUtils.getInstance().saveImei(photographicEquipmentBean.imei);

        // BluetoothDevice
        DeviceInfo bluetoothDevice = new DeviceInfo();
        // A single DeviceInfo instance carries each MAC in turn; its mac is overwritten before
        // each of the three save calls below.
        bluetoothDevice.mac = photographicEquipmentBean.equipmentMac;
        DeviceUtils.getInstance().saveBluetoothDevice(bluetoothDevice);

        // SpareBluetoothDevice
        bluetoothDevice.mac = photographicEquipmentBean.spareEquipmentMac;
        DeviceUtils.getInstance().saveSpareBluetoothDevice(bluetoothDevice);

        // ThetaDevice
        DeviceInfo thetaDevice = bluetoothDevice;
        thetaDevice.mac = photographicEquipmentBean.cameraMac;
        thetaDevice.username = photographicEquipmentBean.cameraSerialNumber;
        if (photographicEquipmentBean.cameraSerialNumber != null) {
            // The same rule as getMyPhotographicEquipmentRet applies: num is the serial minus its
            // first two characters, and it is set only when a serial exists.
            thetaDevice.num = photographicEquipmentBean.cameraSerialNumber.substring(2);
        }
        DeviceUtils.getInstance().saveThetaDevice(thetaDevice);

        // 保存持有人
        DeviceUtils.getInstance().setDeviceOwnerUid(photographicEquipmentBean.clientUid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 8-second callback so it cannot reach the presenter after destruction;
        // mHandler is null afterwards, so nothing may post to it later.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
