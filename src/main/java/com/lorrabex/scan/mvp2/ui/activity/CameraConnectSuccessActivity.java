/*
 * Confirms a finished connect by showing the stored camera's username. Back and confirm both leave
 * through onBackPressed without setting a result. It has no presenter.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.utils.DeviceUtils;

import java.util.Locale;

/**
 * 连接成功
 */
public class CameraConnectSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    public int getResId() {
        return R.layout.activity_cameraconnectsuccess;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        // Reads the camera record that CameraConnectActivity saved with its IP before opening this
        // screen.
        tvDesc.setText(String.format(Locale.CHINA, "您已连接相机\n%s",
                DeviceUtils.getInstance().getThetaDevice().username));
    }

    @OnClick({R.id.btn_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.tv_confirm:
                // Both ids reach the same call; this screen is opened with startActivity, so no
                // result is needed.
                onBackPressed();
        }
    }
}
