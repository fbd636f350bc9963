/*
 * Tests the camera screens on top of CameraTest, whose helpers open screens from home, set the
 * hotspot client list, save a bound camera and serve a camera at camera.address(). Each test first
 * sets the mode on the CameraManager singleton. In mode 0 the bound camera is looked for among
 * hotspot clients, and in mode 1 the connection succeeds with none. The connect test walks through
 * no bound camera, no clients, clients without the camera, success, and a timeout once the camera
 * stops. The bind test scans for a camera, records its MAC on the server and its serial locally,
 * then returns to connect.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.utils.CameraManager;
import com.lorrabex.scan.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CameraActivitiesTest extends CameraTest {

    @Test
    public void picksTheCameraModeAndKeepsIt() {
        // Tapping the WLAN row sets mode 1 and tapping the AP row turns the WLAN switch off; the
        // later choice of the third row is still shown by a new instance of the screen.
        CameraManagementActivity activity = fromHome(R.string.home_camera_management, CameraManagementActivity.class);
        click(activity.findViewById(R.id.rl_theta_wlan));
        assertEquals(1, CameraManager.getInstance().getCurMode());
        click(activity.findViewById(R.id.rl_theta_ap));
        assertFalse(((Switch) activity.findViewById(R.id.switch_theta_wlan)).isChecked());
        click(activity.findViewById(R.id.rl_xhw));
        activity = Robolectric.setupActivity(CameraManagementActivity.class);
        assertTrue(((Switch) activity.findViewById(R.id.switch_xhw)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switch_theta_ap)).isChecked());
        click(activity.findViewById(R.id.tv_connect));
        assertEquals(CameraConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the connect screen from home, starts a connection and advances time with idleFor so
     * the first connection steps run before the caller checks anything.
     */
    private CameraConnectActivity connect() {
        CameraConnectActivity activity = fromHome(R.string.home_camera_connect, CameraConnectActivity.class);
        click(activity.findViewById(R.id.tv_connect));
        idleFor(1);
        return activity;
    }

    @Test
    public void connectsToTheCameraFoundOnTheHotspot() throws Exception {
        CameraManager.getInstance().setCurMode(0);
        // With no bound camera, connecting stops at once with a bind-first toast.
        connect();
        assertEquals("请先绑定相机", latestToast());

        saveCamera();
        // With an empty client list, Wi-Fi is turned off and the no-client message shows.
        hotspotClients();
        connect();
        assertFalse(wifi().isWifiEnabled());
        assertEquals("没有设备连接到本机热点", latestToast());

        // Clients are given as address and MAC pairs; the only client here has a MAC unlike the
        // bound one, so no camera is found.
        hotspotClients("127.0.0.1:1", "b0:00:00:00:00:01");
        connect();
        waitFor(() -> "热点下没有找到已绑定的相机".equals(latestToast()));

        // The bound camera's MAC is given in lower case and still matches; the screen shows its
        // serial, stores its address as the device ip and opens the success screen.
        hotspotClients("192.0.2.7", "b0:00:00:00:00:01", camera.address(), MAC.toLowerCase());
        CameraConnectActivity activity = connect();
        assertEquals(SERIAL, text(activity, R.id.tv_camera_id));
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraConnectSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(camera.address(), DeviceUtils.getInstance().getThetaDevice().ip);
        Activity success = Robolectric.buildActivity(CameraConnectSuccessActivity.class, next).setup().get();
        assertEquals("您已连接相机\n" + SERIAL, text(success, R.id.tv_desc));

        // Answered before, not answering now: the earlier answer does not count.
        camera.stop();
        connect();
        waitFor(() -> "连接相机超时".equals(latestToast()));
    }

    @Test
    public void cancellingWhileWifiTurnsOffConnectsNothing() throws Exception {
        CameraManager.getInstance().setCurMode(0);
        saveCamera();
        hotspotClients();
        CameraConnectActivity activity = fromHome(R.string.home_camera_connect, CameraConnectActivity.class);
        click(activity.findViewById(R.id.tv_connect));
        // Cancelling the dialog right after the click, before idleFor lets the connection go on,
        // must leave the attempt silent.
        ShadowDialog.getLatestDialog().cancel();
        idleFor(1);
        assertEquals("", latestToast());
    }

    @Test
    public void connectsInWlanModeWithNoHotspotClients() throws Exception {
        CameraManager.getInstance().setCurMode(1);
        saveCamera();
        hotspotClients();
        CameraConnectActivity activity = connect();
        waitFor(activity::isFinishing);
        assertEquals(CameraConnectSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsACameraAndReturnsToConnect() throws Exception {
        login();
        CameraManager.getInstance().setCurMode(0);
        // Opened directly, the connect screen shows the unbound state; its bind button starts the
        // bind screen for a result, and that same intent is answered by hand at the end.
        CameraConnectActivity connect = Robolectric.setupActivity(CameraConnectActivity.class);
        assertEquals("未绑定相机", text(connect, R.id.tv_binding_state));
        click(connect.findViewById(R.id.tv_bind));
        Intent bindIntent = shadowOf(connect).getNextStartedActivityForResult().intent;

        CameraBindActivity bind = Robolectric.buildActivity(CameraBindActivity.class, bindIntent).setup().get();
        click(bind.findViewById(R.id.tv_acquire));
        // scanFinds makes the scan report one camera name; the found list in the dialog has to be
        // measured and laid out by hand before it has a child view to click.
        scanFinds("THETAYL01234567.OSC");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.getChildAt(0));
        // Binding takes time, so after idleFor(8) the test still waits until the bind screen
        // starts the success screen for a result.
        idleFor(8);
        waitFor(() -> shadowOf(bind).peekNextStartedActivityForResult() != null);
        Intent successIntent = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(MAC, server.equipment.byPhone.get(PHONE).cameraMac);
        assertEquals(SERIAL, DeviceUtils.getInstance().getThetaDevice().username);

        CameraBindSuccessActivity success = Robolectric.buildActivity(CameraBindSuccessActivity.class, successIntent).setup().get();
        assertEquals("您已成功绑定相机\n" + SERIAL, text(success, R.id.tv_desc));
        click(success.findViewById(R.id.tv_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // Results are passed back by hand: the success screen's OK goes to the bind screen, which
        // then finishes with OK itself.
        shadowOf(bind).receiveResult(successIntent, Activity.RESULT_OK, null);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // With the bound camera now among the hotspot clients, the OK result makes the connect
        // screen show the serial, go on connecting and finish.
        hotspotClients(camera.address(), MAC);
        shadowOf(connect).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertEquals(SERIAL, text(connect, R.id.tv_camera_id));
        idleFor(1);
        waitFor(connect::isFinishing);
    }
}
