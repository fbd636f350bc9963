package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Scanning before LOLLIPOP. It uses the same name prefixes as ModernBleScanner.
 */
public class LegacyBleScanner extends BleScanner {

    public BluetoothAdapter.LeScanCallback leCallback = this::onDeviceFound;

    private void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        if(bluetoothDevice.getName() == null) return;
        if(bluetoothDevice.getName().startsWith("WHand")
        || bluetoothDevice.getName().startsWith("Tv")) {
            callback.onLeScan(bluetoothDevice, rssi, bytes);
        }
    }

    @Override
    public void startScanImpl() {
        // The platform reports only devices that advertise this UUID.
        UUID[] uuids = {UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")};
        bluetoothAdapter.startLeScan(uuids, leCallback);
    }

    @Override
    public void stopScanImpl() {
        // Must receive the same callback instance that startLeScan received, so it is kept in a
        // field.
        bluetoothAdapter.stopLeScan(leCallback);
    }

}
