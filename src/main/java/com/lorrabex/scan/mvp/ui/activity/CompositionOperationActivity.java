/*
 * Shows one project's material images and composition images, and drives camera capture, image
 * import, merging and upload for that project. initData loads the project whose id arrives in the
 * intent, hands it to the injected presenter, and asks the presenter to fill two lists through
 * setAdapter. Button clicks either call the presenter or start other screens, and the image
 * picker's result returns through onActivityResult together with the station saved in index.
 * Event-bus events delivered on the main thread pass image-load and upload progress to the
 * presenter. A self-reposting 1.5 s check keeps the connection label current until onDestroy
 * clears mMainHandler.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;
import com.lorrabex.scan.di.component.DaggerCompositionOperationComponent;
import com.lorrabex.scan.di.module.CompositionOperationModule;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.event.UploadThetaEvent;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.mvp.contract.CompositionOperationContract;
import com.lorrabex.scan.mvp.presenter.CompositionOperationPresenter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionMaterialListAdapter;
import com.lorrabex.scan.mvp2.ui.activity.ProjectSettingActivity;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.utils.DeviceUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.socks.library.KLog;
import com.jalnevo.listener.DialogListener;
import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.jalnevo.service.GetThetaService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zachary.imageselector.utils.ImageSelector;

import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as the contract's View for CompositionOperationPresenter; mPresenter is filled by
 * setupActivityComponent, and initData dereferences it at once, so injection must already have
 * run.
 */
public class CompositionOperationActivity extends BaseActivity<CompositionOperationPresenter> implements CompositionOperationContract.View {

    public static final int REQUEST_COMPOSITION_OPERATION = 0x1c8;
    //选择图片
    public static final int REQUEST_CODE_IMPORT_PIC = 0x55;
    @BindView(R.id.rv_material)
    RecyclerView mMaterialRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_theta_state)
    TextView tvThetaState;
    @BindView(R.id.btn_theta)
    ImageView btnTheta;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;


    //主线程消息处理，主要用于状态检测
    private Handler mMainHandler = new Handler();
    // 进度框
    private ProgressDialog progressDialog;
    /**
     * Holds the pending timeout for progressDialog; it is replaced on each showProgressDialog call
     * and set to null when that dialog is cancelled or hidden, so at most one timeout is pending
     * at a time.
     */
    private Handler progressHandler;
    private ProgressDialog mProgressDialog;//显示合成中的progressDialog
    private BroadcastReceiver mReceiver;
    /**
     * Station id given to importMaterial, kept across the image-picker round trip so
     * onActivityResult can pass it on; the toolbar import button stores 0.
     */
    private long index;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component with this activity as the contract view inside the module, then
        // injects mPresenter.
        DaggerCompositionOperationComponent
                .builder()
                .appComponent(appComponent)
                .compositionOperationModule(new CompositionOperationModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_composition_operation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing "projectId" extra falls back to 0; the project must be set first because
        // initView reads its name and the list loads work on it, and initAdapter runs before the
        // two loads.
        mPresenter.setWorkingProject(new FactoryProjectDb().findProjectById(getIntent().getLongExtra("projectId", 0)));
        mPresenter.setActivity(this);
        mPresenter.initAdapter();
        initView();
        mPresenter.getMaterialImgList();
        mPresenter.getOperationImgList();
        initThetaConnectState();
    }

    private void initView() {
        tvProjectName.setText(mPresenter.getWorkingProject().getProjectName());
    }

    private void initThetaConnectState() {
        // Reads the shared connection flag each pass and switches both the label text and the
        // button image.
        if (DeviceStateManager.getInstance().isThetaConnected()) {
            tvThetaState.setText(getString(R.string.connected));
            btnTheta.setImageResource(R.drawable.theta_connected_img);
        } else {
            tvThetaState.setText(getString(R.string.not_connected));
            btnTheta.setImageResource(R.drawable.theta_not_connected_img);
        }
        // Re-posts itself every 1500 ms, so this loop never ends by itself; onDestroy's
        // removeCallbacksAndMessages(null) is what stops it.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initThetaConnectState();
            }
        }, 1500);
    }

    @Override
    public void showLoading() {
        // Created once and reused; pressing back cancels it and calls terminateRunningTask, while
        // touches outside the dialog are ignored.
        if (mProgressDialog == null) {
            mProgressDialog = MyAlertDialog.progressDialog(this, 0, null);
            mProgressDialog.setOnCancelListener(dialog -> mPresenter.terminateRunningTask());
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before the snackbar is shown.
        Preconditions.checkNotNull(message);
        UiUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void setAdapter(CompositionListAdapter compositionListAdapter, CompositionMaterialListAdapter compositionMaterialListAdapter) {
        // Layout managers are attached before the adapters; calling this again replaces both
        // managers.
        initRecyclerView();
        mRecyclerView.setAdapter(compositionListAdapter);
        mMaterialRecyclerView.setAdapter(compositionMaterialListAdapter);
    }

    private void initRecyclerView() {
        // The composition list scrolls horizontally in one row, and the material list is a
        // vertical grid three columns wide.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mMaterialRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @OnClick({R.id.btn_project_setting, R.id.tv_composite, R.id.btn_theta, R.id.btn_take_photo, R.id.btn_import_pictures, R.id.btn_upload})
    public void OnClick(View v) {
        // One handler serves all six bound click views, chosen by view id.
        switch (v.getId()) {
            case R.id.btn_project_setting:
                // Passes the working project's uid under "modelUid" to the settings screen.
                launchActivity(new Intent(this, ProjectSettingActivity.class).putExtra("modelUid", mPresenter.getWorkingProject().getUid()));
                break;
            case R.id.tv_composite:
                mPresenter.merge();
                break;
            case R.id.btn_theta:
                mPresenter.connectToTheta(null);
                break;
            case R.id.btn_take_photo:
                // The toolbar capture sends locationId 0, whereas takeMaterial forwards an id
                // chosen by the presenter.
                takeThetaPhoto(0);
                break;
            case R.id.btn_import_pictures:
                // Import is refused while GetThetaService reports a photo transfer in progress,
                // the same guard takeThetaPhoto applies.
                if (GetThetaService.getIsGetting()) {
                    showMessage(getString(R.string.wait_for_photo_transfer_finished));
                    return;
                }
                importMaterial(0);
                break;
            case R.id.btn_upload:
                // Upload is refused until the presenter reports all images uploaded; after that,
                // payForNewStations runs only when the user confirms the dialog, and cancelling
                // just logs.
                if (!mPresenter.getIsImageAllUploaded()) {
                    showMessage(getString(R.string.imgs_have_not_all_uploaded));
                    return;
                }
                MyAlertDialog.chooseDialog(this, R.string.upload_marklist, getString(R.string.upload_marklist_tip), new DialogListener() {
                    @Override
                    public void okListener() {
                        mPresenter.payForNewStations();
                    }

                    @Override
                    public void cancelListener() {
                        KLog.i("Cancel upload!");
                    }
                });
                break;
        }
    }

    private void takeThetaPhoto(long locationId) {
        if (GetThetaService.getIsGetting()) {
            showMessage(getString(R.string.wait_for_photo_transfer_finished));
            return;
        }
        String ip = "http://" + DeviceUtils.getInstance().getThetaDevice().ip + "/";
        String psw = DeviceUtils.getInstance().getThetaDevice().num;
        String username = "THETA" + DeviceUtils.getInstance().getThetaDevice().username;
        Intent intent = new Intent(this, TakePhotoActivity.class);
        // Standing-position UUID "" and floor-plan id 0L are always sent as fixed values; only
        // locationId differs between callers.
        intent.putExtra("standingPositionUUID", "");
        intent.putExtra("floorPlanPictureId", 0L);
        intent.putExtra("locationId", locationId);
        intent.putExtra("projectName", mPresenter.getWorkingProject().getProjectName());
        intent.putExtra("projectId", mPresenter.getWorkingProject().getId());
        intent.putExtra("thetaIp", ip);
        intent.putExtra("userName", username);
        intent.putExtra("password", psw);
        startActivity(intent);
    }

    @Override
    public void importMaterial(long station) {
        // The station is saved before the picker starts because its result arrives later in
        // onActivityResult, which reads index.
        this.index = station;
        // Starts the picker with camera, preview and original-size images, using
        // REQUEST_CODE_IMPORT_PIC so onActivityResult can recognise the reply.
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(true)
                .canPreview(true)
                .setMaxSelectCount(1024)
                .canChangeOriginalDrawing(false)
                .setOriginalDrawing(true).start(this, REQUEST_CODE_IMPORT_PIC);
    }

    @Override
    public <T> LifecycleTransformer<T> life() {
        // Binds presenter Rx streams to this activity's lifecycle, so they end with it.
        return bindToLifecycle();
    }

    // 展示一个进度条
    @Override
    public void showProgressDialog(String info, final int countDownSecond, DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is created once, but its message and cancel listener are replaced on every
        // call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(info);
        // A cancel, whether by back press or by the timeout, first calls the caller's listener and
        // then drops the pending timeout.
        progressDialog.setOnCancelListener((dialogInterface) -> {
            onCancelListener.onCancel(dialogInterface);
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
            }
        });
        progressDialog.show();

        // 超时后取消进度框并提示未找到设备
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        progressHandler = new Handler();
        // After countDownSecond seconds (10 gives 10000 ms), a dialog that is still showing is
        // cancelled, which also fires the cancel listener above, and the device-not-found message
        // is shown.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                        showMessage(getString(R.string.bt_device_not_found));
                    }
                }
            }
        }, countDownSecond * 1000);
    }

    @Override
    public void hideProgressDialog() {
        // The timeout is cleared before dismissing; dismiss does not fire the cancel listener, so
        // the caller's callback is not run here.
        if (progressDialog != null) {
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void takeMaterial(long locationId) {
        // Used by the presenter to capture a photo for a specific location; it goes through the
        // same transfer guard.
        takeThetaPhoto(locationId);
    }

    /**
     * Delivered on the main thread; types 1 and 4 add a thumbnail, 2 refreshes data, 3 updates
     * image info, and any other type is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceive(LoadThetaEvent event) {
        switch (event.type) {
            case 1:
            case 4:
                mPresenter.addThumb(event.mImageRow);
                break;
            case 2:
                mPresenter.notifyDatas(event.mImageRow);
                break;
            case 3:
                mPresenter.updateNewImgInfo(event.mImageRow);
                break;
        }
    }

    /**
     * Types 1000, 1001 and 1002 map to upload start, upload done and progress for the given image
     * row; any other type is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceive(UploadThetaEvent event) {
        switch (event.type) {
            case 1000:
                mPresenter.setImageStatusUploadStart(event.mImageRow);
                break;
            case 1001:
                mPresenter.setImageStatusUploadDone(event.mImageRow);
                break;
            case 1002:
                mPresenter.setImageStatusUploadProgressUpdated(event.mImageRow);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled; the paths under "select_result" go
        // to the presenter with the saved index, and a null or empty list is ignored.
        if (requestCode == REQUEST_CODE_IMPORT_PIC && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                mPresenter.processImportedImages(paths, index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the connection polling and closes both dialogs before the activity is torn down.
        mMainHandler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        hideLoading();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }
}
