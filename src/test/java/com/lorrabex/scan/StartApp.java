/*
 * A single Robolectric test that runs the whole app. It starts the backend, scanner, camera,
 * object storage and NTRIP caster servers, points BaseUrl, CameraManager and OssService at them,
 * and builds the launcher activity that the package manager names. It then follows each activity
 * the current one starts until one starts nothing. Finally it prints the visible texts of that
 * last screen and renders it to a PNG. NATIVE graphics mode makes the draw produce real pixels,
 * and the servers are stopped once the screenshot is saved.
 */
package com.lorrabex.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.oss.OssService;
import com.lorrabex.scan.utils.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;
import standin.NtripCaster;
import standin.ObjectStorage;
import standin.ScannerServer;
import standin.ThetaCamera;

/**
 * The start (README): runs the stand-in servers and devices on loopback (backend, scanner, THETA
 * camera, object storage, NTRIP caster), points the app's settings at them,
 * launches the manifest's launcher activity with the real application class as the system would,
 * follows the screens it starts, prints what the last one shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        ScannerServer scanner = new ScannerServer();
        ThetaCamera camera = new ThetaCamera("YL01234567", "A0:11:22:33:44:55");
        // ObjectStorage receives the backend's metaScenes::issued method reference, which links
        // the two servers.
        ObjectStorage storage = new ObjectStorage(backend.metaScenes::issued);
        // The caster takes the mountpoint "RTCM32", the credentials rover/secret and a fixed byte
        // payload; its port is only known once it runs, so the line below prints it.
        NtripCaster caster = new NtripCaster("RTCM32", "rover", "secret", new byte[]{(byte) 0xD3, 0x00, 0x04, 1, 2, 3, 4, 0x1A, 0x2B, 0x3C});
        BaseUrl.setServerUrl(MyAppclication.getInstance(), backend.url());
        BaseUrl.wifiIp = "127.0.0.1";
        CameraManager.directIp = camera.address();
        OssService.setEndpoint(MyAppclication.getInstance(), storage.url());
        System.out.println("NTRIP caster: 127.0.0.1:" + caster.port() + " RTCM32 rover/secret");
        // Uses the manifest's launcher intent and loads its activity class by name, as the system
        // would, instead of naming the class here.
        Intent launch = MyAppclication.getInstance().getPackageManager().getLaunchIntentForPackage(MyAppclication.getInstance().getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Replays each recorded intent into a new activity until the current one has started
        // nothing, so activity ends as the last screen shown.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Sizes the bitmap to the decor view's laid-out width and height, then draws the whole
        // view tree into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        caster.stop();
        storage.stop();
        camera.stop();
        scanner.stop();
        backend.stop();
    }

    /**
     * Walks visible views depth first and skips every subtree under a view that is not VISIBLE. A
     * TextView, including a Button or EditText, prints its text or else its hint; a missing hint
     * becomes "null" through String.valueOf and is left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
