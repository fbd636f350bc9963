/*
 * Robolectric tests for the meta-scene release screen: listing saved panoramas in a grid and on
 * the map, importing gallery pictures, capturing a ground scene with a Bluetooth RTK receiver and
 * NTRIP corrections, placing a picture on the map, uploading, previewing and deleting. Pictures
 * are real JPEG files written by panorama and stored as database rows before open, so each test
 * starts from its own rows. open enters the screen from HomeActivity and keeps the controller that
 * the @After method tears down, and the BLE scanner singleton is reset before each test. Capture
 * tests run a local NTRIP caster and call GATT callbacks by hand; two tests drive
 * NtripClientThread directly over a ServerSocket.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jalnevo.mvp.ui.activity.GLPhotoActivity;
import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.PanoramaEarthPictureDb;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.oss.OssService;
import com.lorrabex.scan.utils.GPSTransformation;
import com.lorrabex.scan.utils.ToolUtils;
import com.woncan.whand.WHandInfo;
import com.woncan.whand.listener.OnDataChangeListener;
import com.zachary.imageselector.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.ble.scan.BleScanner;
import app.ble.socket.NtripClientThread;
import app.ble.socket.NtripConfig;
import app.ble.scan.ModernBleScanner;
import standin.MetaSceneApi;
import standin.NtripCaster;
import standin.ObjectStorage;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseMetaSceneJobsTest extends CameraTest {
    /**
     * Position sentence the receiver sends: latitude 2308.8924 is 23 + 8.8924/60 = 23.14820667 and
     * longitude 11320.6300 is 113 + 20.63/60 = 113.34383333, and the quality field 4 and 18
     * satellites are what the dialog shows.
     */
    private static final String GGA = "$GNGGA,023000.00,2308.8924,N,11320.6300,E,4,18,0.6,35.120,M,-5.0,M,1.0,0000*5C\r\n";
    /** A correction frame, one BLE packet long, whose bytes happen to spell "200" and "401". */
    private static final byte[] FRAME = {(byte) 0xD3, 0x00, 0x0E, '2', '0', '0', '4', '0', '1', 1, 2, 3, 4, 5, 6, 7, 8, 0x1A, 0x2B, 0x3C};
    /**
     * Set by open and destroyed after each test; a test that destroys the screen itself sets it
     * back to null.
     */
    private ActivityController<ReleaseMetaSceneActivity> controller;
    private ReleaseMetaSceneActivity activity;
    private NtripCaster caster;
    private ObjectStorage storage;

    @Before
    public void resetBle() {
        // The scanner is a singleton, so it is pointed at this test's default adapter and its
        // cached LE scanner dropped; otherwise a scan would use a shadow left by an earlier test.
        BleScanner.BleScannerHolder.instance.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ((ModernBleScanner) BleScanner.BleScannerHolder.instance).leScanner = null;
    }

    @After
    public void stopStandIns() throws Exception {
        // controller stays null when a test never opened the screen or already destroyed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (caster != null) {
            caster.stop();
        }
        if (storage != null) {
            storage.stop();
        }
    }

    /** A 64x32 panorama, red on its left half and blue on its right, with a GPS tag when lat is set. */
    private static File panorama(String name, double lat, double lng) throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, x < 32 ? 0xFF0000 : 0x0000FF);
            }
        }
        // Written under DCIM in external storage, where the import test's gallery picker can find
        // it.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        // lat 0 means no GPS tag, which the failed-upload test relies on for a picture it expects
        // to fail.
        if (lat != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(lat, lng);
            exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2024:05:01 10:00:00");
            exif.saveAttributes();
        }
        return file;
    }

    /**
     * Stores a row pointing at a fresh panorama file as a Landscape scene, with the given position
     * and uploaded flag.
     */
    private static PanoramaEarthPicture saved(String name, double lat, double lng, boolean uploaded) throws Exception {
        PanoramaEarthPicture picture = new PanoramaEarthPicture(null, panorama(name, lat, lng).getPath(), "Landscape",
                lat, lng, 0, uploaded, null, 1700000000000L);
        new PanoramaEarthPictureDb().savePanoramaEarthPicture(picture);
        return picture;
    }

    /** Opens the screen from its home entry. */
    private Fragment open() {
        LinearLayout entries = Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.ll_entries);
        // Walks the home entries until the one labelled home_release_meta_scene is clicked, then
        // builds the screen from the intent that click started.
        for (int i = 0; controller == null; i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(MyAppclication.getInstance().getString(R.string.home_release_meta_scene))) {
                entries.getChildAt(i).performClick();
                controller = Robolectric.buildActivity(ReleaseMetaSceneActivity.class,
                        shadowOf((Activity) entries.getContext()).getNextStartedActivity()).setup();
            }
        }
        activity = controller.get();
        // The screen's first load runs behind a loading dialog; the grid is not ready until it is
        // gone.
        waitFor(() -> !ToolUtils.loadingCanCancelDialog.isShowing());
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_local_pics);
    }

    private RecyclerView grid() {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // The grid is measured and laid out by hand at 1080x1200 so view holders exist; without
        // layout findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        return grid;
    }

    private View item(int position, int id) {
        View item = grid().findViewHolderForAdapterPosition(position).itemView;
        // R.id.item asks for the whole row rather than a view inside it.
        return id == R.id.item ? item : item.findViewById(id);
    }

    private String state(int position) {
        return ((TextView) item(position, R.id.tv_state)).getText().toString();
    }

    private static void clickRow(String text) {
        // Clicks the first view with the given text in the most recently shown dialog, such as a
        // row of the import menu.
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        View root = dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    private static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void listsLocalPicturesInGridAndOnMap() throws Exception {
        saved("a.jpg", 23.1482, 113.3438, false);
        saved("b.jpg", 23.1490, 113.3450, true);
        saved("c.jpg", 23.1500, 113.3460, false);
        open();
        // Three rows are saved but b.jpg is already uploaded, so the grid and the map show only
        // the two waiting ones.
        assertEquals(2, grid().getAdapter().getItemCount());
        // Index labels start at 1, so position 1 shows 2.
        assertEquals("2", ((TextView) item(1, R.id.tv_index)).getText().toString());
        assertEquals("待上传", state(0));
        List<Marker> markers = activity.mapView.getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals("2", markers.get(1).getTitle());
        // Markers sit at GCJ-02 positions; converting the second back gives c.jpg's stored
        // coordinates within 1e-5.
        double[] back = GPSTransformation.gcj02_To_Gps84(markers.get(1).getPosition().latitude, markers.get(1).getPosition().longitude);
        assertEquals(23.1500, back[0], 1e-5);
        assertEquals(113.3460, back[1], 1e-5);
    }

    @Test
    public void importsGalleryPanoramasAsScenes() throws Exception {
        File picked = panorama("pano.jpg", 23.1482, 113.3438);
        open();
        click(activity.findViewById(R.id.tv_import));
        // This menu row imports gallery pictures; the other starts ground capture.
        clickRow("导入空中元场景");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        picker.list.setItemChecked(0, true);
        click(picker.confirm);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
        PanoramaEarthPicture picture = new PanoramaEarthPictureDb().findPanoramaEarthPicturesNotUploaded().get(0);
        // An import becomes a Skyscape scene, takes its latitude from the picture's EXIF and
        // copies the file unchanged into the app's MetaScene folder.
        assertEquals("Skyscape", picture.getSceneType());
        assertEquals(23.1482, picture.getLatitude(), 1e-5);
        assertTrue(picture.getPath().startsWith(activity.getExternalFilesDir("MetaScene").getPath()));
        assertEquals(picked.length(), new File(picture.getPath()).length());
        assertEquals(1, activity.mapView.getMap().getMapScreenMarkers().size());
    }

    /** Opens the capture dialog and points it at the caster with the given password. */
    private View capture(String password) throws Exception {
        // The caster knows mount point RTCM32 and one user with its password, and answers with
        // FRAME.
        caster = new NtripCaster("RTCM32", "rover", "secret", FRAME);
        Fragment fragment = open();
        click(activity.findViewById(R.id.tv_import));
        clickRow("拍摄地面元场景");
        // The capture dialog is a child fragment tagged rtk; its views are read through getView.
        View dialog = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("rtk")).getView();
        click(dialog.findViewById(R.id.tv_port));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("127.0.0.1:" + caster.port());
        confirm();
        click(dialog.findViewById(R.id.tv_diff_account));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("rover:" + password + "@RTCM32");
        confirm();
        assertEquals("rover@RTCM32", ((TextView) dialog.findViewById(R.id.tv_diff_account)).getText().toString());
        return dialog;
    }

    /** The RTK receiver in range, found and connected; returns its notifying characteristic's GATT. */
    private BluetoothGatt connectReceiver(View dialog) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("WHand-R1");
        click(dialog.findViewById(R.id.tv_bluetooth_state));
        // It advertises while the app scans.
        ScanResult advert = new ScanResult(device, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -50, 0);
        // Robolectric does not produce scan results, so the advert is handed to every callback the
        // app registered.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
        // Reacting to the advert, the app has opened a GATT connection to the device; the first
        // one is taken.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        // A notifying service for the receiver's sentences and a writable one for corrections;
        // each characteristic gets the 2902 descriptor the app needs to turn on notifications.
        shadow.addDiscoverableService(service("0000ffe0", "0000ffe4", BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadow.addDiscoverableService(service("0000ffe5", "0000ffe9", BluetoothGattCharacteristic.PROPERTY_WRITE));
        // Reporting the connection starts discovery of the two services added above.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs the main looper so the connection state reaches the dialog before the label is
        // checked.
        idle();
        assertEquals("已连接", ((TextView) dialog.findViewById(R.id.tv_bluetooth_state)).getText().toString());
        return gatt;
    }

    private static BluetoothGattService service(String service, String characteristic, int property) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service + "-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(characteristic + "-0000-1000-8000-00805f9b34fb"), property, 0);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        s.addCharacteristic(c);
        return s;
    }

    /** The receiver notifies one NMEA sentence. */
    private static void receive(BluetoothGatt gatt, String sentence) {
        BluetoothGattCharacteristic notify = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
        notify.setValue(sentence.getBytes());
        // Robolectric does not deliver notifications, so the GATT callback is called directly with
        // the changed characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        idle();
    }

    @Test
    public void capturesGroundSceneWithRtkPositionAndCorrections() throws Exception {
        saveCamera();
        View dialog = capture("secret");
        BluetoothGatt gatt = connectReceiver(dialog);
        // The caster answers each position with corrections, which go on to the receiver whole.
        waitFor(() -> {
            receive(gatt, GGA);
            // Comparing the latest write to FRAME checks the correction arrived whole in one
            // write, not split or hex-encoded.
            return Arrays.equals(FRAME, shadowOf(gatt).getLatestWrittenBytes());
        });
        assertTrue(caster.positions.get(0).startsWith("$GNGGA,023000.00,2308.8924,N"));
        // The error-estimate sentence supplies the horizontal accuracy shown as 0.020.
        receive(gatt, "$GNGST,023000.00,0.5,0.02,0.01,45,0.012,0.016,0.030*7A\r\n");
        assertEquals("固定解", ((TextView) dialog.findViewById(R.id.tv_rtk_state)).getText().toString());
        assertEquals("18", ((TextView) dialog.findViewById(R.id.tv_satellite_count)).getText().toString());
        assertEquals("23.14820667", ((TextView) dialog.findViewById(R.id.tv_gps_b)).getText().toString());
        assertEquals("113.34383333", ((TextView) dialog.findViewById(R.id.tv_gps_l)).getText().toString());
        assertEquals("0.020", ((TextView) dialog.findViewById(R.id.tv_accuracy_h)).getText().toString());
        assertEquals("rover@RTCM32", ((TextView) dialog.findViewById(R.id.tv_diff_account)).getText().toString());

        click(dialog.findViewById(R.id.tv_take));
        waitFor(() -> grid().getAdapter().getItemCount() == 1);
        // Taking a picture passes the RTK latitude to the camera in its gpsInfo option, and the
        // row keeps the same position.
        assertEquals(23.14820667, (Double) ((Map<?, ?>) camera.options.get("gpsInfo")).get("lat"), 1e-8);
        PanoramaEarthPicture scene = new PanoramaEarthPictureDb().findPanoramaEarthPicturesNotUploaded().get(0);
        assertEquals("Landscape", scene.getSceneType());
        assertEquals(23.14820667, scene.getLatitude(), 1e-6);
        assertEquals(113.34383333, scene.getLongitude(), 1e-6);
        click(dialog.findViewById(R.id.tv_back));
    }

    @Test
    public void reportsBluetoothOffAndNoFix() throws Exception {
        View dialog = capture("secret");
        // With the adapter off, a tap on the state shows that Bluetooth is off and asks to turn it
        // on; taking a picture without a position only toasts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(dialog.findViewById(R.id.tv_bluetooth_state));
        assertEquals("蓝牙未开启", ((TextView) dialog.findViewById(R.id.tv_bluetooth_state)).getText().toString());
        assertEquals("请打开蓝牙", latestToast());
        click(dialog.findViewById(R.id.tv_take));
        assertEquals("未获取到RTK定位", latestToast());
    }

    @Test
    public void reportsRefusedCasterLogin() throws Exception {
        // A wrong password makes the caster refuse the login; the account label shows the failure
        // and the toast carries code 401.
        View dialog = capture("wrong");
        connectReceiver(dialog);
        TextView account = dialog.findViewById(R.id.tv_diff_account);
        waitFor(() -> "差分连接失败".contentEquals(account.getText()));
        assertEquals("连接失败，错误码:401", latestToast());
        click(dialog.findViewById(R.id.tv_back));
    }

    /** Starts an NTRIP client against a caster played by the test on the given socket. */
    private static NtripConfig ntripClient(ServerSocket server, OnDataChangeListener listener) {
        NtripConfig config = new NtripConfig();
        config.host = "127.0.0.1";
        config.port = server.getLocalPort();
        config.mountPoint = "RTCM32";
        // Passed as given; the client sends this credential to the caster.
        config.auth = "cm92ZXI6c2VjcmV0";
        // The client thread keeps running while running is true; the tests clear it to stop the
        // thread.
        config.running = true;
        config.listener = listener;
        new NtripClientThread(config).start();
        return config;
    }

    @Test
    public void correctionsInTheCastersFirstReplyGoOn() throws Exception {
        // Port 0 picks a free port on loopback, and a backlog of one fits the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<String> heard = new CopyOnWriteArrayList<>();
            NtripConfig config = ntripClient(server, new OnDataChangeListener() {
                @Override
                public void onDataChange(String hex) {
                    heard.add(hex);
                }

                @Override
                public void onError(Exception e) {
                    heard.add(e.getMessage());
                }
            });
            try (Socket rover = server.accept()) {
                // The status and a frame whose bytes spell "401" come in one write.
                byte[] reply = Arrays.copyOf("ICY 200 OK\r\n\r\n".getBytes(), 14 + FRAME.length);
                System.arraycopy(FRAME, 0, reply, 14, FRAME.length);
                rover.getOutputStream().write(reply);
                waitFor(() -> !heard.isEmpty());
                config.running = false;
            }
            // The listener gets only the frame, as uppercase hex, with the status stripped and the
            // 401 inside the frame not read as a refusal.
            assertEquals(Arrays.asList("D3000E32303034303101020304050607081A2B3C"), heard);
        }
    }

    @Test
    public void casterClosingTheConnectionIsReported() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<Exception> errors = new CopyOnWriteArrayList<>();
            NtripConfig config = ntripClient(server, new OnDataChangeListener() {
                @Override
                public void onDataChange(String hex) {
                }

                @Override
                public void onError(Exception e) {
                    errors.add(e);
                }
            });
            try (Socket rover = server.accept()) {
                // The caster accepts the login and then closes at once; the client has to report
                // that through onError.
                rover.getOutputStream().write("ICY 200 OK\r\n\r\n".getBytes());
            }
            try {
                waitFor(() -> !errors.isEmpty());
            } finally {
                // Cleared in finally so the client thread stops even if the wait times out.
                config.running = false;
            }
        }
    }

    @Test
    public void placingWritesPositionExifAndShiftsPixels() throws Exception {
        PanoramaEarthPicture picture = saved("place.jpg", 23.1482, 113.3438, false);
        open();
        // Clicking a row projects the picture over the map and shows the confirm menu.
        click(item(0, R.id.item));
        waitFor(() -> activity.panoramaEarthView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu_confirm).getVisibility());
        // Rotation 90 turns the projection by 90 degrees and alpha 50 becomes 0.5.
        activity.rsvRotation.setValue(90);
        activity.rsvAlpha.setValue(50);
        idle();
        assertEquals(90f, activity.panoramaEarthView.getRotation(), 0);
        assertEquals(0.5f, activity.panoramaEarthView.getAlpha(), 0);
        // The user drags the map under the projection.
        AMap map = activity.mapView.getMap();
        // Moving the map 0.0005 degrees north shifts the point under the projection, which becomes
        // the new position.
        LatLng target = new LatLng(map.getCameraPosition().target.latitude + 0.0005, map.getCameraPosition().target.longitude);
        map.moveCamera(CameraUpdateFactory.newLatLng(target));
        click(activity.findViewById(R.id.iv_ok));
        // The working picture is cleared once the placement is written.
        waitFor(() -> activity.panoramaEarthView.getWorkingPicture() == null);

        // The stored position is the map target converted from GCJ-02 to WGS-84, and the same pair
        // goes into the file's EXIF.
        double[] expected = GPSTransformation.gcj02_To_Gps84(target.latitude, target.longitude);
        PanoramaEarthPicture row = new PanoramaEarthPictureDb().findPanoramaEarthPicturesNotUploaded().get(0);
        assertEquals(expected[0], row.getLatitude(), 1e-6);
        assertEquals(expected[1], row.getLongitude(), 1e-6);
        // A ground scene is projected from 50 m, so unzoomed it is placed at that altitude.
        assertEquals(50, row.getAltitude(), 0.01);
        double[] exif = new ExifInterface(picture.getPath()).getLatLong();
        assertEquals(expected[0], exif[0], 1e-5);
        assertEquals(expected[1], exif[1], 1e-5);
        // Rotated -90°: the columns wrap by three quarters, so the left edge is now blue.
        Bitmap shifted = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(64, shifted.getWidth());
        // With columns shifted by 48, pixel 5 comes from column 53 in the blue half and pixel 30
        // from column 14 in the red half; the loose bounds allow for JPEG re-encoding.
        assertTrue(Color.blue(shifted.getPixel(5, 16)) > 200 && Color.red(shifted.getPixel(5, 16)) < 60);
        assertTrue(Color.red(shifted.getPixel(30, 16)) > 200);
    }

    /**
     * Logs in and points OssService at a fresh object storage that checks requests with the
     * server's issued check.
     */
    private void uploadTo() throws Exception {
        login();
        storage = new ObjectStorage(server.metaScenes::issued);
        OssService.setEndpoint(MyAppclication.getInstance(), storage.url());
    }

    @Test
    public void uploadsOneByOneStopsResumesAndRefusesEditsMeanwhile() throws Exception {
        uploadTo();
        saved("u1.jpg", 23.1482, 113.3438, false);
        PanoramaEarthPicture second = saved("u2.jpg", 23.1490, 113.3450, false);
        open();
        // Slowing storage keeps the first file in flight long enough to stop while it uploads.
        storage.delayMs = 500;
        TextView upload = activity.findViewById(R.id.tv_upload);
        click(upload);
        assertEquals("停止上传", upload.getText().toString());
        click(item(0, R.id.item));
        // While uploading, editing a row is refused with a toast.
        assertEquals("上传中，编辑请先取消上传", latestToast());
        // Stopping while the first picture is in flight lets its file finish; its commit waits.
        waitFor(() -> state(0).endsWith("%"));
        click(upload);
        // Stopping waits for the file in flight, so the label shows stopping until the run ends.
        assertEquals("停止中", upload.getText().toString());
        waitFor(() -> "开始上传".contentEquals(upload.getText()));
        assertEquals(1, storage.objects.size());
        // The first file is in storage but its scene was not committed.
        assertTrue(server.metaScenes.scenes.isEmpty());

        storage.delayMs = 0;
        // Resuming sends both; storage ends with two objects, not three, so the first picture is
        // not stored twice.
        click(upload);
        waitFor(() -> "开始上传".contentEquals(upload.getText()));
        assertEquals(2, server.metaScenes.scenes.size());
        assertEquals(2, storage.objects.size());
        assertEquals("已上传", state(1));
        MetaSceneApi.Scene scene = server.metaScenes.scenes.get(1);
        assertEquals(23.1490, scene.latitude, 1e-9);
        assertEquals("Landscape", scene.sceneType);
        assertArrayEquals(Files.readAllBytes(new File(second.getPath()).toPath()),
                storage.objects.get(scene.originalUrl.replace("https://oss-bucket.example/", "oss-bucket/")));
        assertTrue(new PanoramaEarthPictureDb().findPanoramaEarthPicturesNotUploaded().isEmpty());
    }

    @Test
    public void leavingWhileAPictureUploadsEndsTheUploadQuietly() throws Exception {
        login();
        // This storage accepts only token t, which the token route below returns as its
        // securityToken.
        storage = new ObjectStorage("t"::equals);
        OssService.setEndpoint(MyAppclication.getInstance(), storage.url());
        // The storage credentials come only once the user has left the screen.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // The token request blocks until the test has destroyed the screen, so the upload
        // continues after its screen is gone.
        server.route("api/oss/token", call -> {
            asked.countDown();
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Map<String, Object> token = new HashMap<>();
            token.put("accessKeyId", "STS.a");
            token.put("accessKeySecret", "s");
            token.put("securityToken", "t");
            // Expiration is in seconds, one hour ahead.
            token.put("expiration", System.currentTimeMillis() / 1000 + 3600);
            return token;
        });
        saved("l1.jpg", 23.1482, 113.3438, false);
        open();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads report their exceptions here instead of dying silently; the test
        // expects none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            click(activity.findViewById(R.id.tv_upload));
            assertTrue(asked.await(30, TimeUnit.SECONDS));
            controller.pause().stop().destroy();
            controller = null;
            left.countDown();
            // Waits up to 30 seconds for the upload thread, found by its name, to end.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("UploadMetaScene")) {
                    thread.join(30000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Arrays.asList(), crashes);
        // The picture still reaches storage after the screen has gone.
        assertEquals(1, storage.objects.size());
    }

    @Test
    public void failedUploadIsMarkedAndTheNextGoesOn() throws Exception {
        uploadTo();
        PanoramaEarthPicture gone = saved("f1.jpg", 23.1482, 113.3438, false);
        // f1's file is deleted before the upload and f2 has no position; both are marked failed
        // while f3 uploads.
        saved("f2.jpg", 0, 0, false);
        PanoramaEarthPicture good = saved("f3.jpg", 23.1500, 113.3460, false);
        open();
        new File(gone.getPath()).delete();
        TextView upload = activity.findViewById(R.id.tv_upload);
        click(upload);
        waitFor(() -> "开始上传".contentEquals(upload.getText()));
        assertEquals("上传失败", state(0));
        assertEquals("上传失败", state(1));
        assertEquals("已上传", state(2));
        assertEquals(1, server.metaScenes.scenes.size());
        // The uploaded scene keeps the row's shooting time.
        assertEquals(good.getShootingTime(), server.metaScenes.scenes.get(0).shootingTime);
    }

    @Test
    public void previewsDeletesOneOrSeveralAndOpensTutorials() throws Exception {
        saved("d1.jpg", 23.1482, 113.3438, false);
        saved("d2.jpg", 23.1490, 113.3450, false);
        saved("d3.jpg", 23.1500, 113.3460, false);
        open();
        // Preview opens the photo viewer titled with the row's index label.
        click(item(0, R.id.tv_preview));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GLPhotoActivity.class.getName(), preview.getComponent().getClassName());
        GLPhotoActivity photo = Robolectric.buildActivity(GLPhotoActivity.class, preview).setup().get();
        assertEquals("1", ((TextView) photo.findViewById(R.id.tv_title)).getText().toString());

        // Deleting one row asks for confirmation first.
        click(item(0, R.id.iv_delete));
        confirm();
        waitFor(() -> grid().getAdapter().getItemCount() == 2);

        // A long click switches to multi-delete; later clicks select rows instead of opening them.
        assertTrue(item(0, R.id.item).performLongClick());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_panel_multi_delete).getVisibility());
        click(item(0, R.id.item));
        click(item(1, R.id.item));
        click(activity.findViewById(R.id.tv_delete));
        confirm();
        // Deleting every row brings back the normal panel and clears all markers.
        waitFor(() -> grid().getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_panel_normal).getVisibility());
        assertTrue(activity.mapView.getMap().getMapScreenMarkers().isEmpty());

        click(activity.findViewById(R.id.tv_tutorials));
        Intent tutorials = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseMetaSceneVideoTutorialsActivity.class.getName(), tutorials.getComponent().getClassName());
        ReleaseMetaSceneVideoTutorialsActivity video = Robolectric.buildActivity(ReleaseMetaSceneVideoTutorialsActivity.class, tutorials).setup().get();
        // Play marks the button selected and hides the video cover.
        click(video.findViewById(R.id.iv_play_state));
        assertTrue(video.findViewById(R.id.iv_play_state).isSelected());
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_cover).getVisibility());
    }
}
