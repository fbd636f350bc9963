/*
 * Extends the reduced workspace with its own layout and extra controls. showDeviceState adds the
 * Bluetooth row on top of the inherited device state. OnClick handles the new buttons and passes
 * every other id to the inherited handler. setHeadImgName updates the head-picture text before the
 * inherited handling runs. Screens opened from here get the project id under the projectId extra.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnevo.listener.DialogListener;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;

/**
 * The full project workspace with the camera: besides the reduced one it shows the head picture
 * and the Bluetooth state, takes pictures with the THETA camera, pays for and uploads the new
 * stations, and leads to the project's plan stations and to marking pictures on each other.
 */
public class FactoryOperationActivity extends SimplifiedOperationActivity {

    @BindView(R.id.btn_link_map)
    Button btnLinkMap;
    @BindView(R.id.btn_link_mark)
    ImageView btnLinkMark;
    @BindView(R.id.btn_upload)
    ImageView btnUpload;
    @BindView(R.id.tv_head_img)
    TextView tvHeadImg;
    @BindView(R.id.btn_bluetooth)
    ImageView btnBluetooth;
    @BindView(R.id.tv_bluetooth_state)
    TextView tvBluetoothState;
    @BindView(R.id.btn_take_photo)
    Button btnTakePhoto;
    @BindView(R.id.ll_bluetooth_state)
    LinearLayout llBluetoothState;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_factory_operation;
    }

    @Override
    protected void showDeviceState() {
        super.showDeviceState();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth get no row at all. Otherwise both the text and the button's
        // selected state follow whether the adapter is enabled.
        llBluetoothState.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        boolean on = adapter != null && adapter.isEnabled();
        tvBluetoothState.setText(on ? R.string.bluetooth_on : R.string.bluetooth_off);
        btnBluetooth.setSelected(on);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel, R.id.btn_link_map, R.id.btn_link_mark, R.id.btn_label_select, R.id.btn_upload,
            R.id.btn_bluetooth, R.id.btn_theta, R.id.btn_take_photo, R.id.tv_tutorials, R.id.btn_project_setting,
            R.id.btn_import_pictures, R.id.btn_label_add})
    @Override
    public void OnClick(View v) {
        // One intent carrying the project id serves both screens opened below. It is built on
        // every click, including clicks passed on to the inherited handler.
        Intent project = new Intent().putExtra("projectId", getProjectId());
        switch (v.getId()) {
            case R.id.btn_link_map:
                startActivity(project.setClass(this, SiteNewActivity.class));
                break;
            case R.id.btn_link_mark:
                startActivity(project.setClass(this, PlanLabelOperationActivity.class));
                break;
            case R.id.btn_bluetooth:
                // The button's selected state mirrors Bluetooth being on, so the system enable
                // request is shown only while it is off. The row updates only when showDeviceState
                // runs again.
                if (!btnBluetooth.isSelected()) {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
                break;
            case R.id.btn_take_photo:
                takeMaterial(0);
                break;
            case R.id.btn_upload:
                // Every picture must be uploaded before the new stations are paid for.
                if (!mCompositionPresenter.getIsImageAllUploaded()) {
                    showMessage(getString(R.string.imgs_have_not_all_uploaded));
                    return;
                }
                // Paying only happens after the user confirms; cancelling does nothing.
                MyAlertDialog.chooseDialog(this, R.string.upload_marklist, getString(R.string.upload_marklist_tip), new DialogListener() {
                    @Override
                    public void okListener() {
                        mCompositionPresenter.payForNewStations();
                    }

                    @Override
                    public void cancelListener() {
                    }
                });
                break;
            // The remaining ids in the click list, such as ok, cancel, label add and project
            // setting, are handled by the inherited OnClick.
            default:
                super.OnClick(v);
                break;
        }
    }

    @Override
    public void setHeadImgName(String name) {
        // The text is the original_point string, a colon and the name, with no space between them.
        tvHeadImg.setText(String.format("%s:%s", getString(R.string.original_point), name));
        // The inherited handling still runs after the label is updated.
        super.setHeadImgName(name);
    }
}
