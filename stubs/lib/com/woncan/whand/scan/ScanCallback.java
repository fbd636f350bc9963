/*
 * Stand-in for the WHand RTK receiver SDK (com.woncan.whand): hears the receivers a BLE scan finds.
 */
package com.woncan.whand.scan;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onError(int errorCode, String message);
}
