/*
 * Tests the factory settings screen against the test backend and the fake camera from CameraTest.
 * It covers storage figures from the file system, the camera record fetched from the server and
 * saved back, and getting a camera by joining its Wi-Fi access point. It also covers switching the
 * equipment's owner by phone, and clearing project folders through the cache screen, after which
 * settings refreshes. open() fixes the storage figures and waits for the first load to end before
 * any test acts.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.dialog.ThetaScanDialog;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.EquipmentApi;

public class FactorySettingsActivityTest extends CameraTest {

    private FactorySettingsActivity open() {
        // Robolectric's StatFs blocks are 4096 bytes, so 25600 blocks give 100 MB in total and
        // 10240 free blocks give 40 MB.
        ShadowStatFs.registerStats(SDCardHelper.getSDCardBaseDir(), 25600, 10240, 10240);
        FactorySettingsActivity activity = fromHome(R.string.home_factory_settings, FactorySettingsActivity.class);
        // Waits for the loading dialog of the first load to close.
        waitFor(() -> !ToolUtils.loadingCanCancelDialog.isShowing());
        return activity;
    }

    @Test
    public void showsStorageAndTheServerCameraThenSavesMacAndNumber() {
        login();
        // A locally stored camera that differs from the server's, to show that the server's record
        // wins.
        DeviceInfo stale = new DeviceInfo();
        stale.username = "YL00000000";
        DeviceUtils.getInstance().saveThetaDevice(stale);
        EquipmentApi.Equipment mine = new EquipmentApi.Equipment();
        mine.cameraMac = "A0:00:00:00:00:01";
        mine.cameraSerialNumber = "YL00000001";
        server.equipment.byPhone.put(PHONE, mine);

        FactorySettingsActivity activity = open();
        assertEquals("手机空间容量（MB） 100", text(activity, R.id.tv_all_storage));
        assertEquals("剩余空间容量（MB） 40", text(activity, R.id.tv_free_storage));
        // The server's serial is shown and replaces the stale local device.
        assertEquals("YL00000001", text(activity, R.id.et_theta_num));
        assertEquals("YL00000001", DeviceUtils.getInstance().getThetaDevice().username);

        ((EditText) activity.findViewById(R.id.et_theta_mac)).setText("");
        click(activity.findViewById(R.id.tv_save));
        // An empty MAC and an empty number are each refused with their own toast, and the MAC is
        // checked first.
        assertEquals("请输入相机MAC", latestToast());
        ((EditText) activity.findViewById(R.id.et_theta_mac)).setText(MAC);
        ((EditText) activity.findViewById(R.id.et_theta_num)).setText("");
        click(activity.findViewById(R.id.tv_save));
        assertEquals("请输入相机编号", latestToast());

        ((EditText) activity.findViewById(R.id.et_theta_num)).setText(SERIAL);
        click(activity.findViewById(R.id.tv_save));
        // A full save closes the screen with RESULT_OK and writes the serial to the server. It
        // also stores the MAC, the number and the owner's phone locally.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(SERIAL, server.equipment.byPhone.get(PHONE).cameraSerialNumber);
        DeviceInfo saved = DeviceUtils.getInstance().getThetaDevice();
        assertEquals(MAC, saved.mac);
        assertEquals("01234567", saved.num);
        assertEquals(PHONE, DeviceUtils.getInstance().getDeviceOwnerPN());
    }

    @Test
    public void acquiresTheCameraFromItsAccessPoint() {
        login();
        FactorySettingsActivity activity = open();
        wifi().setWifiEnabled(false);
        click(activity.findViewById(R.id.tv_acquire));
        // Getting the camera needs Wi-Fi switched on.
        assertEquals("请打开WIFI开关", latestToast());

        wifi().setWifiEnabled(true);
        click(activity.findViewById(R.id.tv_acquire));
        ThetaScanDialog dialog = (ThetaScanDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        scanFinds("HomeWifi", "THETAYL01234567");
        // Only access points whose name ends in .OSC are listed, so the first scan adds nothing.
        assertEquals(0, list.getAdapter().getItemCount());
        scanFinds("HomeWifi", "THETAYL01234567.OSC");
        assertEquals(1, list.getAdapter().getItemCount());

        // The list has no child views until it is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.getChildAt(0));
        assertFalse(dialog.isShowing());
        // Choosing the row joins that network, and here the saved key is 01234567, the digits
        // after THETAYL in its name.
        assertEquals("\"THETAYL01234567.OSC\"", wifi().getConfiguredNetworks().get(0).SSID);
        assertEquals("\"01234567\"", wifi().getConfiguredNetworks().get(0).preSharedKey);
        // Lets the connection attempt run on the scheduler, then waits for its dialog to close,
        // after which the serial and MAC come from the camera.
        idleFor(8);
        waitFor(() -> !ToolUtils.loadingWithTextDialog.isShowing());
        assertEquals(SERIAL, text(activity, R.id.et_theta_num));
        assertEquals(MAC, text(activity, R.id.et_theta_mac));
    }

    @Test
    public void switchesTheEquipmentOwnerByPhone() {
        login();
        FactorySettingsActivity activity = open();
        owner(activity, "13900000009");
        // A phone with no bound equipment is refused with a toast.
        waitFor(() -> "该手机号没有绑定设备".equals(latestToast()));

        owner(activity, "13900000002");
        // Switching to a phone that has equipment loads its camera and stores it locally with the
        // new owner.
        waitFor(() -> "YL00000002".equals(text(activity, R.id.et_theta_num)));
        assertEquals("持有人：13900000002", text(activity, R.id.tv_equipment_owner));
        assertEquals("YL00000002", DeviceUtils.getInstance().getThetaDevice().username);
        assertEquals("13900000002", DeviceUtils.getInstance().getDeviceOwnerPN());

        owner(activity, "13900000003");
        // For the third phone the field empties and no camera is stored locally any more.
        waitFor(() -> text(activity, R.id.et_theta_num).isEmpty());
        assertFalse(DeviceUtils.getInstance().hasThetaDevice());
    }

    /**
     * Opens the switch dialog, types the phone and confirms.
     */
    private static void owner(Activity activity, String phone) {
        click(activity.findViewById(R.id.tv_switch_equipment));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(phone);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void clearsCheckedStorageAndTheCallerRefreshes() throws IOException {
        // Two folders under the app's storage directory, and only the project folder gets a file.
        File project = new File(SDCardHelper.getSDCardBaseDir(), "AlpcerFactory/P1");
        File theta = new File(SDCardHelper.getSDCardBaseDir(), "AlpcerFactory/Theta");
        assertTrue(project.mkdirs() && theta.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(project, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        FactorySettingsActivity settings = open();
        click(settings.findViewById(R.id.tv_clear_cache));
        // The cache screen is started for a result, which is fed back below.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;

        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class, intent).setup().get();
        RecyclerView list = clear.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Both folders are listed, and the first row is the project folder.
        assertEquals(2, list.getAdapter().getItemCount());
        CheckBox row = (CheckBox) list.getChildAt(0);
        assertTrue(row.getText().toString().startsWith("P1"));
        row.setChecked(true);
        click(clear.findViewById(R.id.tv_confirm));
        // Only the checked folder is deleted and its row removed, and the screen reports
        // RESULT_OK.
        assertFalse(project.exists());
        assertTrue(theta.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());

        // 20480 free blocks of 4096 bytes is 80 MB, so the refreshed label proves the screen read
        // the figures again.
        ShadowStatFs.registerStats(SDCardHelper.getSDCardBaseDir(), 25600, 20480, 20480);
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("剩余空间容量（MB） 80", text(settings, R.id.tv_free_storage));
        // No list of server projects is passed to the cache screen in this test, which does not
        // log in.
        assertNull(intent.getSerializableExtra("projectsInServerMap"));
    }
}
