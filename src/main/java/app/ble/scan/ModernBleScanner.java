/*
 * Scans with BluetoothLeScanner in low-power mode and with no filters, so every advertisement
 * reaches scanCallback. scanCallback forwards only devices that have a scan record and a name
 * starting with "WHand" or "Tv". Scan failures go to the shared callback with 1000 added to the
 * platform code.
 */
package app.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.logging.new_.DebugLog2;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ModernBleScanner extends BleScanner {

    /**
     * Fetched from the adapter on the first startScanImpl and reused after that; it is null until
     * then, so stopScanImpl before any start does nothing.
     */
    public BluetoothLeScanner leScanner;

    public ModernBleScanner() {
    }

    public ScanCallback scanCallback = new ScanCallback() {
        public void onScanResult(int callbackType, ScanResult result) {
            DebugLog2.log(result.getDevice().getName());
            if (result.getScanRecord() == null || result.getDevice().getName() == null)
                return;
            if (result.getDevice().getName().startsWith("WHand")
                || result.getDevice().getName().startsWith("Tv")) {
                BluetoothDevice device = result.getDevice();
                if (TextUtils.isEmpty(device.getName())) return;
                // The raw advertisement bytes are passed on, the same form of data the legacy
                // scanner gives onLeScan.
                byte[] scanRecord = result.getScanRecord().getBytes();
                if (callback != null) {
                    callback.onLeScan(device, result.getRssi(), scanRecord);
                }
            }
        }

        public void onScanFailed(int errorCode) {
            String errorString = "";
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    errorString = "无法启动扫描，因为应用程序已启动具有相同设置的BLE扫描";
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    errorString = "无法启动扫描，因为无法注册应用程序";
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    errorString = "无法启动电源优化扫描，因为不支持此功能";
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    errorString = "无法启动扫描，内部错误";
                    break;
                default:
                    break;
            }
            // Codes are shifted by 1000, so SCAN_FAILED_ALREADY_STARTED (1) is reported as 1001;
            // codes without a case get an empty message.
            callback.onError(errorCode + 1000, errorString);
        }

        // Batch results are only logged, never forwarded; these settings keep the default report
        // delay, so results arrive through onScanResult.
        public void onBatchScanResults(List<ScanResult> results) {
            DebugLog2.log(results.toString());
        }
    };

    public void startScanImpl() {
        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
        // An empty filter list matches every device, so name filtering happens in onScanResult.
        ArrayList<ScanFilter> scanFilters = new ArrayList<>();
        leScanner.startScan(scanFilters,scanSettings, scanCallback);
    }

    public void stopScanImpl() {
        if (leScanner == null) return;
        leScanner.stopScan(scanCallback);
    }
}
