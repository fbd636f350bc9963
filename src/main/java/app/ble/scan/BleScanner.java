/*
 * Common entry point for Bluetooth LE scans. startScan checks the adapter and starts the scan in
 * the subclass. With a positive timeout, it also schedules the scan's stop on the main thread.
 * BleScannerHolder picks the subclass by API level the first time the holder is used.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.woncan.whand.scan.ScanCallback;

public abstract class BleScanner {

    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public Handler handler = new Handler(Looper.getMainLooper());
    public ScanCallback callback;

    @RequiresPermission(anyOf = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"})
    public void startScan(@NonNull ScanCallback callback, long timeout) {
        this.callback = callback;
        boolean isOpen = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        if (!isOpen) {
            // With no adapter, or with Bluetooth off, the callback gets code 1010 and no scan
            // starts.
            this.callback.onError(1010, "Bluetooth not enable!");
            return;
        }
        startScanImpl();
        // A timeout of zero or less leaves the scan running until stopScanImpl is called; 10000
        // stops it after 10 s.
        if (timeout > 0L) {
            handler.postDelayed(this::stopScanImpl, timeout);
        }
    }

    public abstract void startScanImpl();
    public abstract void stopScanImpl();

    public static class BleScannerHolder {
        public static BleScanner instance =
                Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.LOLLIPOP ?
                        new ModernBleScanner() : new LegacyBleScanner();
    }

}
