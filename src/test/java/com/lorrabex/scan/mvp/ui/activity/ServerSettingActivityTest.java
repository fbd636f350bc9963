/*
 * Tests the point cloud parameter dialog of the server settings screen, which sends step and range
 * values to a scanner at BaseUrl.wifiIp. One test runs a local ScannerServer and checks that the
 * values arrive, are shown, are kept in the "factoryServerSetting" preferences and fill the dialog
 * when it is reopened. The other checks that an empty field is refused on the spot, and that with
 * no scanner listening a timeout message appears and the shown step keeps its value of 10.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.ScannerServer;

public class ServerSettingActivityTest extends BackendTest {

    /**
     * Opens the dialog, fills both fields and confirms, then returns the dialog so a caller can
     * inspect it.
     */
    private static MaterialDialog editParameters(ServerSettingActivity activity, String step, String range) {
        click(activity.findViewById(R.id.ll_point_cloud));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_step)).setText(step);
        ((EditText) dialog.findViewById(R.id.et_range)).setText(range);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        return dialog;
    }

    @Test
    public void changesThePointCloudParametersOnTheScanner() throws Exception {
        // Points the scanner address at the local machine, where ScannerServer listens.
        BaseUrl.wifiIp = "127.0.0.1";
        ScannerServer scanner = new ScannerServer();
        // The finally block stops the scanner even when an assertion fails, so it does not outlive
        // the test.
        try {
            ServerSettingActivity activity = Robolectric.setupActivity(ServerSettingActivity.class);
            editParameters(activity, "20", "30");
            waitFor(() -> "设置成功".equals(latestToast()));
            assertEquals("20", scanner.step);
            assertEquals("30", scanner.disRange);
            assertEquals("抽稀间距：20", ((TextView) activity.findViewById(R.id.tv_step)).getText().toString());
            assertEquals("30", activity.getSharedPreferences("factoryServerSetting", 0).getString("disRange", null));
            click(activity.findViewById(R.id.ll_point_cloud));
            assertEquals("20", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_step)).getText().toString());
            assertEquals("30", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_range)).getText().toString());
        } finally {
            scanner.stop();
        }
    }

    @Test
    public void emptyValueOrAbsentScannerIsReported() {
        BaseUrl.wifiIp = "127.0.0.1";
        ServerSettingActivity activity = Robolectric.setupActivity(ServerSettingActivity.class);
        // An empty step is refused at once with a toast, with no wait; the valid values sent next
        // reach no scanner, because this test starts none.
        editParameters(activity, "", "30");
        assertEquals("请输入有效值", latestToast());
        editParameters(activity, "20", "30");
        waitFor(() -> "连接超时".equals(latestToast()));
        assertEquals("抽稀间距：10", ((TextView) activity.findViewById(R.id.tv_step)).getText().toString());
    }
}
