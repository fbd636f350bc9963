/*
 * Robolectric tests for the THETA camera screens and helpers. They cover the picture list on
 * ThetaMActivity, the capture flow in TakePhotoActivity, the GetThetaService transfer and
 * ThetaManager.takePicture, each run against the camera and backend that CameraTest and
 * BackendTest create for every test. Each test first sets up state: picture files on the SD card,
 * a saved camera, or a Wi-Fi connection to the camera. It then drives views through click, idle
 * and waitFor, and checks views, activity results, files on disk and the options the camera
 * received.
 */
package com.jalnevo.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.jalnevo.bean.ImageRow;
import com.jalnevo.mvp.ui.fragment.CameraFragment;
import com.jalnevo.service.GetThetaService;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.ThetaManager;
import com.lorrabex.scan.utils.ToolUtils;
import com.woncan.whand.WHandInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThetaJobsTest extends CameraTest {

    /**
     * Makes the phone report a connection to a Wi-Fi network with a THETA-style SSID; the camera
     * tab and the capture button wait for this.
     */
    private static void joinTheta() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("THETAYL01234567.OSC");
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /**
     * Presses the toolbar's first ImageButton child, which here is the navigation button, and
     * fails the test if the toolbar has none.
     */
    private static void navigate(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void selectsAndDeletesPhonePicturesThenBackFinishes() throws IOException {
        // Writes two 16-byte pictures into the app's THETA folder; the mkdirs assertion needs the
        // folder to be absent beforehand.
        File folder = new File(SDCardHelper.getSDCardBaseDir() + TakePhotoActivity.THETA_FOLDER);
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"R0010001.JPG", "R0010002.JPG"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[16]);
            }
        }
        // Opens the screen through its home entry, so the activity gets the intent that
        // HomeActivity builds.
        ThetaMActivity activity = fromHome(R.string.home_theta, ThetaMActivity.class);
        RecyclerView list = (RecyclerView) fragment(activity, com.jalnevo.mvp.ui.fragment.DeviceFragment.class).getView();
        // Robolectric does not lay the list out by itself; measuring it and laying it out at
        // 1000x1000 creates the row views that getChildAt(0) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // A long press starts selection mode: the action bar appears, the floating button hides,
        // and the count text shows one picture selected.
        list.getChildAt(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, activity.boomLayout.getVisibility());
        assertEquals(View.GONE, activity.fabutton.getVisibility());
        assertEquals("已选择1张", text(activity, R.id.file_size_text));
        // Select-all raises the count to two, so the delete that follows must remove both files
        // from disk and both rows from the list.
        click(activity.findViewById(R.id.all_choose_img));
        assertEquals("已选择2张", text(activity, R.id.file_size_text));
        click(activity.findViewById(R.id.delete_img));
        assertEquals(0, folder.list().length);
        assertEquals(0, list.getAdapter().getItemCount());

        // The first navigation press only leaves selection mode and keeps the activity open; the
        // second one finishes it.
        navigate(activity);
        assertEquals(View.GONE, activity.boomLayout.getVisibility());
        assertFalse(activity.isFinishing());
        navigate(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCameraTabAndCaptureNeedTheCamerasWifi() {
        wifi().setWifiEnabled(false);
        ThetaMActivity activity = Robolectric.setupActivity(ThetaMActivity.class);
        // Clicks the parent of the tab's custom view, which is the tab view itself, to select tab
        // 1.
        View cameraTab = (View) activity.tabLayout.getTabAt(1).getCustomView().getParent();
        click(cameraTab);
        // With Wi-Fi off, the pager stays on page 0 and a snackbar asks the user to connect to the
        // camera; the floating button then starts no activity.
        assertEquals(0, ((ViewPager) activity.viewPager).getCurrentItem());
        assertEquals("请先打开WIFI并连接理光相机", snackbar(activity));
        click(activity.fabutton);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once Wi-Fi is on and joined to the camera's network, the same click reaches page 1.
        wifi().setWifiEnabled(true);
        joinTheta();
        click(cameraTab);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void capturesWithPreviewOptionsAndHeightThenListsThePicture() {
        saveCamera();
        joinTheta();
        // A saved camera and its Wi-Fi connection make the floating button start TakePhotoActivity
        // for a result.
        ThetaMActivity theta = Robolectric.setupActivity(ThetaMActivity.class);
        click(theta.fabutton);
        Intent take = shadowOf(theta).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the test builds TakePhotoActivity from
        // that intent itself.
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        waitFor(() -> photo.mJpegView.getDrawable() != null);

        // Taps the exposure and self-timer options; the camera's options are checked after the
        // capture: exposureCompensation 0.3 and exposureProgram 2.0.
        click(photo.findViewById(R.id.ll_exposure));
        click(photo.findViewById(R.id.ll_self_timer));
        assertTrue(photo.ctvSelfTimerTitle.isChecked());
        click(photo.tvHeight);
        // The outdoor height preset shows "1700mm" and reaches the result row as "1700".
        click(photo.ctvHeightOutdoor);
        assertEquals("1700mm", photo.tvHeight.getText().toString());
        click(photo.takePhotoBtn);
        // The self-timer starts a countdown at 5; idleFor(6) moves the main looper's clock past
        // it, so the capture runs.
        assertEquals("5", photo.countDownNumberText.getText().toString());
        idleFor(6);
        waitFor(photo::isFinishing);

        // Result code 20 carries the ImageRow under "IMG_DATA"; feeding it back to ThetaMActivity
        // puts the picture first in CameraFragment's list.
        assertEquals(20, shadowOf(photo).getResultCode());
        Intent data = shadowOf(photo).getResultIntent();
        ImageRow row = data.getParcelableExtra("IMG_DATA");
        assertEquals("1700", row.getHeight());
        assertTrue(new File(row.getFilePath()).length() > 0);
        assertEquals(0.3, camera.options.get("exposureCompensation"));
        assertEquals(2.0, camera.options.get("exposureProgram"));
        shadowOf(theta).receiveResult(take, 20, data);
        assertEquals(row.getFilePath(), fragment(theta, CameraFragment.class).imgList.get(0).getFilePath());
    }

    @Test
    public void capturesForAProjectThroughTheTransferService() {
        saveCamera();
        DeviceInfo device = DeviceUtils.getInstance().getThetaDevice();
        // Builds the project capture intent by hand: thetaIp is the camera's http URL, userName is
        // "THETA" plus the serial, and password is the saved num.
        Intent intent = new Intent(MyAppclication.getInstance(), TakePhotoActivity.class)
                .putExtra("standingPositionUUID", "").putExtra("floorPlanPictureId", 0L).putExtra("locationId", 3L)
                .putExtra("projectName", "P7").putExtra("projectId", 7L).putExtra("thetaIp", "http://" + device.ip + "/")
                .putExtra("userName", "THETA" + device.username).putExtra("password", device.num);
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // While the camera answers with an error, the capture shows a toast with the camera's
        // message and leaves the activity open for another try.
        camera.error = "存储空间不足";
        click(photo.takePhotoBtn);
        waitFor(() -> "拍摄失败：存储空间不足".equals(latestToast()));
        assertFalse(photo.isFinishing());

        camera.error = null;
        click(photo.takePhotoBtn);
        waitFor(photo::isFinishing);
        List<LoadThetaEvent> events = new ArrayList<>();
        // The subscriber is registered before the service starts so it catches the LoadThetaEvent;
        // MAIN mode delivers the event on the main looper that waitFor idles.
        Object subscriber = new Object() {
            @Subscriber(mode = ThreadMode.MAIN)
            public void onReceive(LoadThetaEvent event) {
                events.add(event);
            }
        };
        EventBus.getDefault().register(subscriber);
        // Builds the service from the intent TakePhotoActivity recorded and runs one start command
        // with start id 1.
        Robolectric.buildService(GetThetaService.class, shadowOf(photo).getNextStartedService()).create().startCommand(0, 1);
        // getIsGetting is true while the download runs and false once the event has been posted.
        assertTrue(GetThetaService.getIsGetting());
        waitFor(() -> !events.isEmpty());
        EventBus.getDefault().unregister(subscriber);
        assertFalse(GetThetaService.getIsGetting());
        ImageRow row = events.get(0).mImageRow;
        // The event has type 1, and its row keeps projectId 7 and locationId 3 from the extras;
        // the file lands under a folder named after projectName "P7".
        assertEquals(1, events.get(0).type);
        assertEquals(Long.valueOf(7), row.getProjectUid());
        assertEquals(3, row.getLocationId());
        assertTrue(row.getFilePath().contains("/AlpcerFactory/P7/") && new File(row.getFilePath()).length() > 0);
    }

    @Test
    public void takePictureSetsGpsAndDownloadsOneAtATime() {
        saveCamera();
        // takePicture needs a host activity, so HomeActivity is set up to act as one.
        Activity host = Robolectric.setupActivity(HomeActivity.class);
        WHandInfo info = new WHandInfo();
        info.latitude = 31.2;
        info.longitude = 121.5;
        info.altitude = 12.0;
        String[] result = new String[2];
        ThetaManager.TakePictureListener listener = new ThetaManager.TakePictureListener() {
            @Override
            public void onSuccess(String filePath) {
                result[0] = filePath;
            }

            @Override
            public void onFailure(String msg) {
                result[1] = msg;
            }
        };
        ThetaManager.getInstance().takePicture(host, info, listener);
        // The second call comes while the first is still running, so it only shows a busy toast;
        // the first call delivers the only result.
        ThetaManager.getInstance().takePicture(host, info, listener);
        assertEquals("拍摄中，请稍后", latestToast());
        waitFor(() -> result[0] != null);
        assertTrue(result[0].contains("/AlpcerFactory/LandscapeScene/") && new File(result[0]).length() > 0);
        // The latitude from WHandInfo reaches the camera as gpsInfo.lat; on success the loading
        // dialog is closed.
        assertEquals(31.2, ((Map<?, ?>) camera.options.get("gpsInfo")).get("lat"));
        assertFalse(ToolUtils.loadingNotAutoCancelDialog.isShowing());

        // The camera's error text reaches onFailure unchanged, and the dialog closes on failure
        // too.
        camera.error = "相机忙";
        ThetaManager.getInstance().takePicture(host, info, listener);
        waitFor(() -> "相机忙".equals(result[1]));
        assertFalse(ToolUtils.loadingNotAutoCancelDialog.isShowing());

        DeviceInfo device = DeviceUtils.getInstance().getThetaDevice();
        // Saves a num that does not match the camera and so becomes a wrong password; the test
        // only checks that some failure is reported.
        device.num = "wrong";
        DeviceUtils.getInstance().saveThetaDevice(device);
        // Clears the earlier failure so that waitFor waits for this call's failure.
        result[1] = null;
        ThetaManager.getInstance().takePicture(host, info, listener);
        waitFor(() -> result[1] != null);
        assertFalse(ToolUtils.loadingNotAutoCancelDialog.isShowing());
    }
}
