/*
 * Runs a dialog that links three devices. Tapping the Bluetooth label scans and connects the first
 * BLE device the scanner reports. On connect an NTRIP client starts from the account saved in the
 * "ntrip" preferences; its corrections are queued to the GATT write queue, and the receiver's GGA
 * sentences go back to it. Each receiver sentence is posted to the main thread and parsed into the
 * labels and info, and taking a picture is refused while fixQuality is 0. A self-rescheduling
 * runnable polls the camera link every two seconds, and onDestroy tears everything down.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.event.NewLandscapeSceneEvent;
import com.lorrabex.scan.mvp2.base.BaseDialogFragment;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.ui.activity.CameraConnectActivity;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.ThetaManager;
import com.woncan.whand.WHandInfo;
import com.woncan.whand.listener.OnDataChangeListener;
import com.woncan.whand.scan.ScanCallback;

import java.io.IOException;
import java.util.Locale;

import org.simple.eventbus.EventBus;

import app.ble.gatt.BleGattCallback;
import app.ble.scan.BleScanner;
import app.ble.socket.NtripClientThread;
import app.ble.socket.NtripConfig;

/**
 * Takes a ground panorama at an RTK position: connects the RTK receiver over BLE, feeds it the
 * NTRIP caster's corrections, shows its fix, and has the THETA camera shoot with that position.
 * The picture is posted as a NewLandscapeSceneEvent.
 */
public class MetaSceneTakePicsFragment extends BaseDialogFragment<IPresenter> {
    /**
     * Used both as the scanner's own timeout and for the label check that reports no device found.
     */
    private static final long SCAN_TIMEOUT = 10000;
    private static final long CAMERA_CHECK_INTERVAL = 2000;

    @BindView(R.id.tv_rtk_state)
    TextView tvRtkState;
    @BindView(R.id.tv_diff_account)
    TextView tvDiffAccount;
    @BindView(R.id.tv_bluetooth_state)
    TextView tvBluetoothState;
    @BindView(R.id.tv_camera_state)
    TextView tvCameraState;
    @BindView(R.id.tv_satellite_count)
    TextView tvSatelliteCount;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.tv_gps_b)
    TextView tvGpsB;
    @BindView(R.id.tv_gps_l)
    TextView tvGpsL;
    @BindView(R.id.tv_gps_h)
    TextView tvGpsH;
    @BindView(R.id.tv_accuracy_h)
    TextView tvAccuracyH;
    @BindView(R.id.tv_accuracy_v)
    TextView tvAccuracyV;

    /**
     * GATT events and NTRIP errors reach the views through this main-thread handler, as do the
     * camera poll and the scan timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleGattCallback gattCallback = new BleGattCallback();
    /**
     * Non-null from the first connectGatt until disconnect or destroy, which blocks a second
     * connect.
     */
    private BluetoothGatt gatt;
    private boolean connected;
    private NtripConfig ntrip;
    /** The latest fix; valid while fixQuality is above 0. */
    private final WHandInfo info = new WHandInfo();
    /**
     * The GGA fix quality field; reset to 0 on disconnect, which blocks taking pictures.
     */
    private int fixQuality;

    private final Runnable cameraCheck = new Runnable() {
        @Override
        public void run() {
            tvCameraState.setText(DeviceStateManager.getInstance().isThetaConnected() ? "相机已连接" : "相机未连接");
            // Reschedules itself, so one run keeps the poll going until onDestroy clears the
            // handler.
            handler.postDelayed(this, CAMERA_CHECK_INTERVAL);
        }
    };

    public static MetaSceneTakePicsFragment newInstance() {
        return new MetaSceneTakePicsFragment();
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_meta_scene_take_pics;
    }

    @Override
    public void initData() {
        // The GATT callbacks come on a binder thread.
        gattCallback.connectionListener = (status, newState) -> handler.post(() -> onConnectionState(newState));
        gattCallback.setDataChangeListener(new OnDataChangeListener() {
            @Override
            public void onDataChange(String line) {
                handler.post(() -> onReceiverLine(line));
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Labels come first from the saved settings, then the first camera poll, which also starts
        // the two-second loop.
        showNtripSettings();
        cameraCheck.run();
    }

    @OnClick({R.id.tv_rtk_state, R.id.tv_diff_account, R.id.tv_bluetooth_state, R.id.tv_camera_state, R.id.tv_port,
            R.id.tv_back, R.id.tv_camera, R.id.tv_take})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bluetooth_state:
                if (gatt == null) {
                    // Only while gatt is null; once a device is picked, taps do nothing until a
                    // disconnect.
                    scanReceiver();
                }
                break;
            case R.id.tv_rtk_state:
                if (connected) {
                    // Restarts the NTRIP client with the saved settings; startNtrip stops any old
                    // one first.
                    startNtrip();
                } else {
                    showMsg("请先连接RTK设备");
                }
                break;
            case R.id.tv_diff_account:
                SharedPreferences sp = prefs();
                // Prefills the saved account as user:password@mountPoint, or nothing when no mount
                // point is saved.
                input("差分账号", "用户名:密码@挂载点", sp.contains("mountPoint") ? sp.getString("user", "") + ":"
                        + sp.getString("password", "") + "@" + sp.getString("mountPoint", "") : "", true);
                break;
            case R.id.tv_port:
                // tvPort already shows host:port when a host is saved, so its text serves as the
                // prefill.
                input("差分地址", "主机:端口", prefs().contains("host") ? tvPort.getText().toString() : "", false);
                break;
            case R.id.tv_camera_state:
                // Drops the pending poll before polling now, so there is still only one loop.
                handler.removeCallbacks(cameraCheck);
                cameraCheck.run();
                break;
            case R.id.tv_camera:
                startActivity(new Intent(getContext(), CameraConnectActivity.class));
                break;
            case R.id.tv_take:
                if (fixQuality == 0) {
                    showMsg("未获取到RTK定位");
                    break;
                }
                // info holds the last fix with quality above 0, since sentences without a fix
                // leave it unchanged.
                ThetaManager.getInstance().takePicture(getContext(), info, new ThetaManager.TakePictureListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        EventBus.getDefault().post(new NewLandscapeSceneEvent(filePath));
                        showMsg("拍摄成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        showMsg(msg);
                    }
                });
                break;
            case R.id.tv_back:
                dismiss();
                break;
        }
    }

    private void scanReceiver() {
        tvBluetoothState.setText("搜索中");
        BleScanner scanner = BleScanner.BleScannerHolder.instance;
        scanner.startScan(new ScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Once connectGatt has been called, further scan results are ignored.
                if (gatt != null) {
                    return;
                }
                scanner.stopScanImpl();
                tvBluetoothState.setText("连接中");
                // With autoConnect false this makes one direct connection attempt; its state
                // changes arrive through gattCallback.
                gatt = device.connectGatt(getContext(), false, gattCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Code 1010 gets the Bluetooth-off label and prompt; other codes show the
                // scanner's message.
                tvBluetoothState.setText(errorCode == 1010 ? "蓝牙未开启" : "搜索失败");
                showMsg(errorCode == 1010 ? "请打开蓝牙" : message);
            }
        }, SCAN_TIMEOUT);
        handler.postDelayed(() -> {
            // Changes the label only if it still reads as searching, so a connecting, connected or
            // error label is not overwritten.
            if (gatt == null && "搜索中".contentEquals(tvBluetoothState.getText())) {
                tvBluetoothState.setText("未找到设备");
            }
        }, SCAN_TIMEOUT);
    }

    private void onConnectionState(int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            tvBluetoothState.setText("已连接");
            // The NTRIP client starts by itself on every connect, if settings are saved.
            startNtrip();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connected = false;
            stopNtrip();
            // Closing and clearing gatt lets the Bluetooth label start a new scan.
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            fixQuality = 0;
            tvBluetoothState.setText("未连接");
            tvRtkState.setText("无定位");
        }
    }

    /**
     * One NMEA sentence from the receiver: GGA gives the fix, GST its accuracy. GGA also goes to the
     * caster, which picks the corrections near the receiver.
     */
    private void onReceiverLine(String line) {
        // Drops the checksum after '*' and splits with limit -1, so trailing empty fields stay and
        // indices keep their NMEA meaning: in
        // "$GNGGA,123519,4807.038,N,01131.000,E,4,12,0.9,545.4,M,..." f[6] is 4, f[7] is 12
        // satellites, f[8] is 0.9 and f[9] is the altitude 545.4.
        String[] f = line.split("\\*")[0].split(",", -1);
        // A bad number ends handling of this sentence, and parseDouble of an empty field also
        // throws; labels set before the failure keep their new text.
        try {
            if (f[0].endsWith("GGA") && f.length > 9) {
                if (ntrip != null && ntrip.running) {
                    // The whole line, checksum included, is queued for the caster, but only while
                    // the client runs.
                    ntrip.requestQueue.add(line);
                }
                // An empty quality field counts as no fix.
                fixQuality = f[6].isEmpty() ? 0 : Integer.parseInt(f[6]);
                tvRtkState.setText(fixName(fixQuality));
                tvSatelliteCount.setText(f[7]);
                tvAccuracy.setText(f[8]);
                // Without a fix the position fields keep their last values.
                if (fixQuality > 0) {
                    info.latitude = degrees(f[2], f[3]);
                    info.longitude = degrees(f[4], f[5]);
                    info.altitude = Double.parseDouble(f[9]);
                    tvGpsB.setText(String.format(Locale.US, "%.8f", info.latitude));
                    tvGpsL.setText(String.format(Locale.US, "%.8f", info.longitude));
                    tvGpsH.setText(String.format(Locale.US, "%.3f", info.altitude));
                }
            } else if (f[0].endsWith("GST") && f.length > 8) {
                // GST fields 6 and 7 are the latitude and longitude error sigmas, and their hypot
                // is the horizontal error: 0.012 and 0.016 give 0.020. Field 8 is the height
                // error.
                tvAccuracyH.setText(String.format(Locale.US, "%.3f", Math.hypot(Double.parseDouble(f[6]), Double.parseDouble(f[7]))));
                tvAccuracyV.setText(String.format(Locale.US, "%.3f", Double.parseDouble(f[8])));
            }
        } catch (NumberFormatException ignored) {
            // a garbled sentence is skipped
        }
    }

    private static String fixName(int quality) {
        // Standard GGA quality codes: 4 is an RTK fixed solution, 5 a float one; 3 and 6 and above
        // fall to the last label.
        switch (quality) {
            case 0:
                return "无定位";
            case 1:
                return "单点解";
            case 2:
                return "差分解";
            case 4:
                return "固定解";
            case 5:
                return "浮点解";
            default:
                return "其他解";
        }
    }

    /** ddmm.mmmm with its hemisphere to signed degrees. */
    private static double degrees(String value, String hemisphere) {
        double v = Double.parseDouble(value);
        // Example: 4807.038 gives 48 + 7.038 / 60 = 48.1173 degrees, and with "S" it becomes
        // -48.1173.
        double deg = Math.floor(v / 100) + (v % 100) / 60;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -deg : deg;
    }

    private void startNtrip() {
        SharedPreferences sp = prefs();
        // Both a host and a mount point must be saved; user and password may be empty.
        if (!sp.contains("host") || !sp.contains("mountPoint")) {
            showMsg("请设置差分账号和地址");
            return;
        }
        // Ends any previous client, so only one feeds the receiver.
        stopNtrip();
        NtripConfig config = new NtripConfig();
        config.host = sp.getString("host", null);
        config.port = sp.getInt("port", 0);
        config.mountPoint = sp.getString("mountPoint", null);
        // Basic-style credentials: Base64 of user:password with no line breaks.
        config.auth = Base64.encodeToString((sp.getString("user", "") + ":" + sp.getString("password", "")).getBytes(), Base64.NO_WRAP);
        // running is set before the thread starts; stopNtrip and onError clear it, which also
        // stops GGA forwarding.
        config.running = true;
        config.listener = new OnDataChangeListener() {
            @Override
            public void onDataChange(String hex) {
                // the corrections go on to the receiver
                gattCallback.writeQueue.offer(ConvertUtils.hexString2Bytes(hex));
            }

            @Override
            public void onError(Exception e) {
                config.running = false;
                // The view update is posted to the main thread and skipped once the bound view is
                // null.
                handler.post(() -> {
                    if (tvDiffAccount != null) {
                        tvDiffAccount.setText("差分连接失败");
                        showMsg(e.getMessage());
                    }
                });
            }
        };
        ntrip = config;
        new NtripClientThread(config).start();
    }

    private void stopNtrip() {
        if (ntrip != null) {
            // Clearing running and closing the socket ask the client to stop; closing also breaks
            // any read blocked on that socket.
            ntrip.running = false;
            try {
                if (ntrip.socket != null) {
                    ntrip.socket.close();
                }
            } catch (IOException ignored) {
            }
            ntrip = null;
        }
    }

    private void showNtripSettings() {
        SharedPreferences sp = prefs();
        // Shows user@mountPoint without the password, or the placeholder label when nothing is
        // saved.
        tvDiffAccount.setText(sp.contains("mountPoint") ? sp.getString("user", "") + "@" + sp.getString("mountPoint", "") : "未设置");
        tvPort.setText(sp.contains("host") ? sp.getString("host", "") + ":" + sp.getInt("port", 0) : "未设置");
    }

    private SharedPreferences prefs() {
        // One private preferences file holds host, port, user, password and mountPoint for every
        // reader in this class.
        return getContext().getSharedPreferences("ntrip", Context.MODE_PRIVATE);
    }

    /**
     * Asks for the caster account ("user:password@mountPoint") or its address ("host:port").
     */
    private void input(String title, String hint, String value, boolean account) {
        EditText edit = new EditText(getContext());
        edit.setId(android.R.id.edit);
        edit.setHint(hint);
        edit.setText(value);
        new AlertDialog.Builder(getContext()).setTitle(title).setView(edit).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = edit.getText().toString().trim();
                    // The account splits at the first ':' and the last '@', so "u:p@M" gives user
                    // u, password p and mount point M. The address splits at the last ':', so
                    // "h:2101" gives host h and port 2101.
                    int at = text.lastIndexOf('@'), colon = account ? text.indexOf(':') : text.lastIndexOf(':');
                    // A missing or misplaced separator makes substring throw, and a bad port makes
                    // parseInt throw; both are caught, nothing is saved and a format error is
                    // shown.
                    try {
                        if (account) {
                            prefs().edit().putString("user", text.substring(0, colon))
                                    .putString("password", text.substring(colon + 1, at))
                                    .putString("mountPoint", text.substring(at + 1)).apply();
                        } else {
                            prefs().edit().putString("host", text.substring(0, colon))
                                    .putInt("port", Integer.parseInt(text.substring(colon + 1))).apply();
                        }
                    } catch (RuntimeException e) {
                        showMsg("格式错误");
                        return;
                    }
                    showNtripSettings();
                    // New settings take effect at once when the receiver is connected.
                    if (connected) {
                        startNtrip();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Removes the camera poll, the scan timeout and any posted GATT or NTRIP events before the
        // views go away.
        handler.removeCallbacksAndMessages(null);
        BleScanner.BleScannerHolder.instance.stopScanImpl();
        stopNtrip();
        if (gatt != null) {
            // disconnect ends the link, then close frees the GATT resources.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        super.onDestroy();
    }
}
