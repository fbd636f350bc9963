/*
 * Base class for camera tests, built on BackendTest, whose @Before JUnit runs before this class's
 * own. Before each test it starts a ThetaCamera with a fixed serial and MAC, points
 * CameraManager's direct address at it, clears the cached device and the THETA connection state,
 * and turns Wi-Fi on. After each test it stops the camera. The helpers fake what the phone
 * observes: scan results, the hotspot's client table, a saved camera, and a screen opened from the
 * home entries.
 */
package com.lorrabex.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.utils.CameraManager;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.WiFiUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import standin.ThetaCamera;

/**
 * Runs each test with a fresh camera stand-in, Wi-Fi on and no camera saved.
 */
public abstract class CameraTest extends BackendTest {
    /**
     * The serial is used as the saved username, and the serial without its first two characters is
     * used as the num.
     */
    public static final String SERIAL = "YL01234567";
    public static final String MAC = "A0:11:22:33:44:55";
    protected ThetaCamera camera;

    @Before
    public void startCamera() throws Exception {
        camera = new ThetaCamera(SERIAL, MAC);
        CameraManager.directIp = camera.address();
        // Clearing the cache and the connection state keeps a device saved in an earlier test from
        // leaking into this one.
        DeviceUtils.getInstance().clearCachedDevice();
        DeviceStateManager.getInstance().clearThetaConnectState();
        wifi().setWifiEnabled(true);
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    public static WifiManager wifi() {
        return (WifiManager) MyAppclication.getInstance().getSystemService(Context.WIFI_SERVICE);
    }

    /** The access points a scan finds, reported as a phone reports fresh results. */
    public static ScanResult scanFinds(String... ssids) {
        // Each access point gets a BSSID that ends in its index, with WPA2 security, -50 dBm and
        // 2412 MHz.
        ScanResult[] results = new ScanResult[ssids.length];
        for (int i = 0; i < ssids.length; i++) {
            results[i] = ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "[WPA2-PSK]", -50, 2412);
        }
        shadowOf(wifi()).setScanResults(Arrays.asList(results));
        // EXTRA_RESULTS_UPDATED true marks the results as fresh; idle lets the app's receiver
        // handle the broadcast before this returns. Returns the first result, or null when no
        // SSIDs are given.
        MyAppclication.getInstance().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        idle();
        return results.length == 0 ? null : results[0];
    }

    /** Saves the stand-in camera as the bound camera, reachable at its address. */
    protected void saveCamera() {
        DeviceInfo device = new DeviceInfo();
        device.username = SERIAL;
        // "YL01234567".substring(2) gives "01234567".
        device.num = SERIAL.substring(2);
        device.mac = MAC;
        device.ip = camera.address();
        DeviceUtils.getInstance().saveThetaDevice(device);
    }

    /** The clients of the phone's hotspot, as the kernel lists them. */
    protected static void hotspotClients(String... ipAndMac) throws IOException {
        // Writes a temporary file in the kernel's ARP table layout: a header, then one ap0 line
        // for each IP and MAC pair. Arguments alternate between IP and MAC, and WiFiUtil reads the
        // file from the path set in arpTable.
        File table = File.createTempFile("arp", null);
        StringBuilder text = new StringBuilder("IP address       HW type     Flags       HW address            Mask     Device\n");
        for (int i = 0; i < ipAndMac.length; i += 2) {
            text.append(ipAndMac[i]).append("  0x1  0x2  ").append(ipAndMac[i + 1]).append("  *  ap0\n");
        }
        Files.write(table.toPath(), text.toString().getBytes(StandardCharsets.US_ASCII));
        WiFiUtil.arpTable = table.getPath();
    }

    /** Opens a screen through its entry on the home screen. */
    public static <T extends Activity> T fromHome(int label, Class<T> type) {
        // Finds the home Button whose text equals the label string, clicks it, and builds the
        // target activity from the intent HomeActivity recorded; fails if no entry matches.
        LinearLayout entries = Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof Button && ((Button) entry).getText().toString().equals(MyAppclication.getInstance().getString(label))) {
                entry.performClick();
                Intent intent = shadowOf((Activity) entry.getContext()).getNextStartedActivity();
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("no home entry");
    }

    /**
     * Moves the main looper's clock forward, running the delayed tasks that fall due in that time,
     * such as a countdown.
     */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
