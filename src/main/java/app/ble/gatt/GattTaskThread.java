/*
 * Takes byte arrays from the callback's writeQueue and writes each to the write characteristic in
 * chunks of up to 20 bytes, one chunk at a time, pausing 20 ms after each. The started flag is
 * only checked before each take, and take blocks while the queue is empty. An empty array is
 * therefore what wakes the thread and ends it. Interruption also ends it.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import app.util.logging.new_.DebugLog2;

/**
 * Drains BleGattCallback.writeQueue into the write characteristic, 20 bytes a packet, until the
 * connection ends (an empty array is the end mark).
 */
public class GattTaskThread extends Thread {
    private static final int PACKET_SIZE = 20;
    private static final long PACKET_INTERVAL_MS = 20;

    private final BleGattCallback callback;

    public GattTaskThread(BleGattCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            while (callback.started) {
                byte[] data = callback.writeQueue.take();
                if (data.length == 0) {
                    break;
                }
                BluetoothGattCharacteristic characteristic = callback.mWriteCharacteristic;
                // Example: a 45-byte array goes out as packets of 20, 20 and 5 bytes.
                for (int start = 0; start < data.length; start += PACKET_SIZE) {
                    byte[] packet = new byte[Math.min(PACKET_SIZE, data.length - start)];
                    System.arraycopy(data, start, packet, 0, packet.length);
                    characteristic.setValue(packet);
                    callback.mBluetoothGatt.writeCharacteristic(characteristic);
                    Thread.sleep(PACKET_INTERVAL_MS);
                }
            }
        } catch (InterruptedException e) {
            DebugLog2.log("写入线程中断");
        }
    }
}
