/*
 * Handles GATT events for one Bluetooth LE link. A connect starts service discovery. A successful
 * discovery turns on notifications for one characteristic, looks up a second characteristic for
 * writing, and only then starts a GattTaskThread that is given this callback. Incoming
 * notification bytes collect in receiveBuffer and go to dataListener one line at a time. The
 * public fields hold the state handed to that thread: started keeps a second thread from starting
 * until a disconnect clears it, and a disconnect also puts an empty array on writeQueue.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.text.TextUtils;

import com.woncan.whand.listener.OnConnectionStateChangeListener;
import com.woncan.whand.listener.OnDataChangeListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import app.util.logging.new_.DebugLog2;

public class BleGattCallback extends BluetoothGattCallback {

    // set once the task thread has been started for this connection
    public boolean started = false;
    /**
     * Unbounded queue; the only entry this class adds is the empty array offered on disconnect, so
     * a reader blocked in take() returns at that point.
     */
    public BlockingQueue<byte[]> writeQueue = new LinkedBlockingDeque<>();
    /**
     * Holds notification text received since the last complete line, and is emptied after each
     * batch of lines is delivered.
     */
    public StringBuffer receiveBuffer = new StringBuffer();
    public OnDataChangeListener dataListener = null;
    public OnConnectionStateChangeListener connectionListener = null;
    // characteristic that commands are written to
    public BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Set when the link connects and not cleared when it disconnects.
     */
    public BluetoothGatt mBluetoothGatt;

    public BleGattCallback() {

    }

    /**
     * On connect, the gatt is kept and discovery starts; its result arrives in
     * onServicesDiscovered. On disconnect, started is reset so the next discovery can start a new
     * thread. Other states, such as connecting, only reach the listener, which sees every change
     * together with its status.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                mBluetoothGatt = gatt;
                mBluetoothGatt.discoverServices();
                DebugLog2.log("蓝牙连接");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                DebugLog2.log("蓝牙断开");
                if (gatt != null) {
                    gatt.disconnect();
                }
                started = false;
                writeQueue.offer(new byte[]{});
                break;
        }

        if (connectionListener != null)
            connectionListener.onConnectionStateChange(status, newState);
    }

    /**
     * A failed discovery does nothing. If either the notify characteristic or the write
     * characteristic is missing, the method returns early and no task thread starts. Notifications
     * need both the local switch and a write of ENABLE_NOTIFICATION_VALUE to the device's 0x2902
     * client configuration descriptor.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService notifyService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
            BluetoothGattCharacteristic notifyCharacteristic = notifyService == null ? null : notifyService.getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
            if (notifyCharacteristic == null) return;
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor notifyDescriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(notifyDescriptor);

            BluetoothGattService writeService = gatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
            mWriteCharacteristic = writeService == null ? null : writeService.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));
            DebugLog2.log("=================================================");
            if (mWriteCharacteristic == null) return;
            // started stays true through later discoveries, so only one thread runs per connection
            // until the disconnect case clears it.
            if (!started) {
                started = true;
                new GattTaskThread(this).start();
            }
        }
    }

    /**
     * Sets started on the given callback and returns that same value, so the call can sit inside a
     * condition.
     */
    public static boolean setStarted(BleGattCallback callback, boolean started) {
        callback.started = started;
        return started;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        dataListener = dataChangeListener;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if ("0000ffe4-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
            byte[] valueData = characteristic.getValue();
            if (valueData == null || valueData.length == 0) return;
            String buffer = "";
            // Both branches decode the bytes; the explicit UTF-8 overload needs KITKAT, and the
            // other branch uses the platform default charset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                buffer = new String(valueData, 0, valueData.length, StandardCharsets.UTF_8);
            } else {
                buffer = new String(valueData);
            }

            // collect chunks until a full line has arrived, then hand out each line
            receiveBuffer.append(buffer);
            if (TextUtils.isEmpty(buffer)) return;
            // Lines are handed out only once the buffer ends with a newline, so a chunk that ends
            // mid-line waits for the next chunk. Example: "$A,1" then "2\r\n" gives "$A,12\r\n",
            // which splits to the single item "$A,12" because split drops trailing empty strings;
            // "x\r\ny\r\n" yields two items.
            if (!receiveBuffer.toString().endsWith("\n")) return;
            String[] items = receiveBuffer.toString().split("\r\n");
            for (String data : items) {
                if (dataListener != null) dataListener.onDataChange(data);
            }
            receiveBuffer.setLength(0);
        }
    }

    /**
     * Logs each successfully written value as text in the default charset; failed writes are
     * ignored.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            byte[] bs = characteristic.getValue();
            if (bs == null) return;
            DebugLog2.log(new String(bs));
        }
    }

}
