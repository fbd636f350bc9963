/*
 * Scans with the BluetoothAdapter LE API, which the holder uses below Lollipop. Only devices whose
 * name starts with "WHand" or "Tv" are passed to the shared callback.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class LegacyBleScanner extends BleScanner {

    public BluetoothAdapter.LeScanCallback leCallback = this::onDeviceFound;

    /**
     * Devices that advertise no name are dropped before the prefix test.
     */
    private void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        if(bluetoothDevice.getName() == null) return;
        if(bluetoothDevice.getName().startsWith("WHand")
        || bluetoothDevice.getName().startsWith("Tv")) {
            callback.onLeScan(bluetoothDevice, rssi, bytes);
        }
    }

    @Override
    public void startScanImpl() {
        // No service filter: receivers are picked by name in onDeviceFound.
        bluetoothAdapter.startLeScan(leCallback);
    }

    @Override
    public void stopScanImpl() {
        // Stopping needs the same leCallback instance that started the scan.
        bluetoothAdapter.stopLeScan(leCallback);
    }

}
