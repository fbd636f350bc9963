/*
 * Picks the camera mode stored in CameraManager and opens the connect screen. Three switches
 * mirror modes 0, 1 and 2, which are the AP, WLAN and xhw rows. Tapping a row checks its switch,
 * unchecks the other two and stores its mode, so exactly one switch is on after a row tap.
 * CameraConnectActivity reads the mode back: it handles 0 and 1 and reports any other mode as
 * unsupported.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.utils.CameraManager;
import com.lorrabex.scan.utils.ToolUtils;

public class CameraManagementActivity extends BaseActivity {

    @BindView(R.id.switch_theta_ap)
    Switch switchThetaAp;
    @BindView(R.id.switch_theta_wlan)
    Switch switchThetaWlan;
    @BindView(R.id.switch_xhw)
    Switch switchXhw;

    @Override
    public int getResId() {
        return R.layout.activity_cameramanagement;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        // Shows the stored mode on entry; a mode outside 0 to 2 leaves every switch as the layout
        // set it.
        switch (CameraManager.getInstance().getCurMode()) {
            case 0:
                switchThetaAp.setChecked(true);
                break;
            case 1:
                switchThetaWlan.setChecked(true);
                break;
            case 2:
                switchXhw.setChecked(true);
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.rl_theta_ap, R.id.rl_theta_wlan,
            R.id.rl_xhw, R.id.tv_connect})
    public void onClick(View view) {
        // Taps that ToolUtils.isInvalidClick rejects are dropped before any switch or mode
        // changes.
        if (ToolUtils.isInvalidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rl_theta_ap:
                switchThetaAp.setChecked(true);
                switchThetaWlan.setChecked(false);
                switchXhw.setChecked(false);
                CameraManager.getInstance().setCurMode(0);
                break;
            case R.id.rl_theta_wlan:
                switchThetaAp.setChecked(false);
                switchThetaWlan.setChecked(true);
                switchXhw.setChecked(false);
                CameraManager.getInstance().setCurMode(1);
                break;
            case R.id.rl_xhw:
                switchThetaAp.setChecked(false);
                switchThetaWlan.setChecked(false);
                switchXhw.setChecked(true);
                CameraManager.getInstance().setCurMode(2);
                break;
            case R.id.tv_connect:
                // Only a default branch exists, so every mode opens CameraConnectActivity, which
                // decides what to do with the mode.
                switch (CameraManager.getInstance().getCurMode()) {
                    default:
                        startActivity(new Intent(this, CameraConnectActivity.class));
                        break;
                }
                break;
        }
    }
}
