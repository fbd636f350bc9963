/*
 * Runs a project workspace with two injected presenters: mPresenter puts labels on the picture
 * view and loads the picture list, while mCompositionPresenter handles the camera connection,
 * thumbnails, imports and upload status. initData gives both presenters the same project object
 * before either list is requested. Camera and upload events from the event bus go to
 * mCompositionPresenter, and most of them are followed by mPresenter.getOperationImgList so the
 * strip shows the new pictures. A main-thread handler refreshes the device state every 1500 ms
 * until onDestroy removes its callbacks, along with the progress dialog's timeout.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.jalnevo.service.GetThetaService;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;
import com.lorrabex.scan.di.component.DaggerSimplifiedOperationComponent;
import com.lorrabex.scan.di.module.CompositionOperationModule;
import com.lorrabex.scan.di.module.PlanLabelOperationModule;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.event.UploadThetaEvent;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.mvp.contract.CompositionOperationContract;
import com.lorrabex.scan.mvp.contract.PlanLabelOperationContract;
import com.lorrabex.scan.mvp.presenter.CompositionOperationPresenter;
import com.lorrabex.scan.mvp.presenter.PlanLabelOperationPresenter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionMaterialListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.PlanLabelOperationListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.PopupWinImgAdapter;
import com.lorrabex.scan.mvp2.ui.activity.ReleaseMetaSceneVideoTutorialsActivity;
import com.lorrabex.scan.utils.DeviceStateManager;
import com.lorrabex.scan.widget.PictureOperationView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.zachary.imageselector.utils.ImageSelector;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.List;

import javax.inject.Inject;

/**
 * The project workspace with the camera, reduced: labels are put on the project's pictures as on
 * the plan labelling screen, pictures come from the THETA camera or are imported, and each is
 * uploaded as it arrives, as on the composition screen. FactoryOperationActivity adds the rest.
 */
public class SimplifiedOperationActivity extends BaseActivity<PlanLabelOperationPresenter>
        implements PlanLabelOperationContract.View, CompositionOperationContract.View {
    /**
     * Request code for the image picker; onActivityResult only acts on results carrying it.
     */
    public static final int REQUEST_CODE_IMPORT_PIC = 0x55;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_ok)
    ImageView btnOk;
    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.btn_label_select)
    ImageView btnLabelSelect;
    @BindView(R.id.iv_add_label)
    ImageView ivAddLabel;
    @BindView(R.id.ll_label_add)
    LinearLayout llLabelAdd;
    @BindView(R.id.tv_working_img)
    TextView tvWorkingImg;
    @BindView(R.id.tv_theta_state)
    TextView tvThetaState;
    @BindView(R.id.btn_theta)
    ImageView btnTheta;
    @BindView(R.id.picture_operation_view)
    PictureOperationView pictureOperationView;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_workspace_tips)
    TextView tvWorkspaceTips;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /** Pictures, THETA connection and uploads. */
    @Inject
    CompositionOperationPresenter mCompositionPresenter;
    /**
     * Created with the activity, so it posts to the main thread; it drives the device-state
     * polling.
     */
    private final Handler mMainHandler = new Handler();
    /**
     * General loading dialog shared by both presenters through showLoading and hideLoading.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Separate dialog for showProgressDialog, the one that can time out.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the pending timeout of progressDialog; null when none is set.
     */
    private Handler progressHandler;
    private PopupWindow popupWindow;
    /**
     * Data string of the chosen label option; null until one is chosen, which blocks adding
     * labels.
     */
    private String mLabelOptionSelected;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Both modules receive this activity as their view, and the one component injects
        // mPresenter and mCompositionPresenter.
        DaggerSimplifiedOperationComponent
                .builder()
                .appComponent(appComponent)
                .planLabelOperationModule(new PlanLabelOperationModule(this))
                .compositionOperationModule(new CompositionOperationModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_simplified_operation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing projectId extra gives 0; the same project object is handed to both presenters,
        // so they work on one project.
        FactoryProject project = new FactoryProjectDb().findProjectById(getProjectId());
        mCompositionPresenter.setWorkingProject(project);
        mCompositionPresenter.setActivity(this);
        mCompositionPresenter.initAdapter();
        mPresenter.setWorkingProject(project);
        mPresenter.setActivity(this);
        mPresenter.setPictureOperationView(pictureOperationView);
        mPresenter.initAdapter();
        tvProjectName.setText(project.getProjectName());
        setHeadImgName(project.getHeadImgName());
        // Options must be loaded before one is preselected; with none, mLabelOptionSelected stays
        // null until the user picks one.
        mPresenter.initLabelOptionsData();
        if (mPresenter.getLabelOptionDatas().size() > 0) {
            selectLabelOption(0);
        }
        pictureOperationView.initLabelImagesMap(mPresenter.getLabelImagesMap());
        // The presenter receives the view's label change and click callbacks, so label edits go
        // straight to it.
        pictureOperationView.setLabelChangedListener(mPresenter);
        pictureOperationView.setLabelClickedListener(mPresenter);
        // Starts outside the confirm state: ok and cancel hidden, add-label row shown.
        showConfirmMenu(false);
        mPresenter.getOperationImgList();
        mCompositionPresenter.getMaterialImgList();
        // Starts the polling loop, which then reschedules itself.
        pollDeviceState();
    }

    private void selectLabelOption(int position) {
        mLabelOptionSelected = mPresenter.getLabelOptionDatas().get(position).data;
        // The option keeps its drawable id as a decimal string, parsed here into the resource id.
        btnLabelSelect.setImageResource(Integer.parseInt(mPresenter.getLabelOptionDatas().get(position).imgDrawableId));
    }

    /**
     * Shows the device states, then again every 1500 ms until onDestroy.
     */
    private void pollDeviceState() {
        showDeviceState();
        // Reposting itself keeps the loop going; only onDestroy's removeCallbacksAndMessages stops
        // it.
        mMainHandler.postDelayed(this::pollDeviceState, 1500);
    }

    protected void showDeviceState() {
        boolean connected = DeviceStateManager.getInstance().isThetaConnected();
        tvThetaState.setText(connected ? R.string.connected : R.string.not_connected);
        btnTheta.setImageResource(connected ? R.drawable.theta_connected_img : R.drawable.theta_not_connected_img);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel, R.id.btn_label_select, R.id.iv_add_label, R.id.btn_theta, R.id.tv_finish,
            R.id.tv_tutorials, R.id.btn_project_setting, R.id.ll_import_pic})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_label_select:
                // A fresh popup is inflated on each tap; the recycler's parent becomes the popup
                // content.
                RecyclerView options = LayoutInflater.from(this).inflate(R.layout.popup_window_custom_layout, null)
                        .findViewById(R.id.recyclerView);
                UiUtils.configRecycleView(options, new LinearLayoutManager(this));
                options.setAdapter(new PopupWinImgAdapter(this, mPresenter.getLabelOptionDatas(), position -> {
                    popupWindow.dismiss();
                    selectLabelOption(position);
                }));
                // The popup is as wide as the label button and wraps its height; being focusable,
                // with a background and outside touches allowed, a touch outside dismisses it.
                popupWindow = new PopupWindow((View) options.getParent(), btnLabelSelect.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(getDrawable(R.drawable.shape_label_popup_bg));
                popupWindow.showAsDropDown(btnLabelSelect);
                break;
            case R.id.iv_add_label:
            case R.id.btn_label_add:
                // Needs a chosen option first; the confirm menu opens only when addLabel returns
                // true.
                if (mLabelOptionSelected == null) {
                    showMessage(getString(R.string.please_choose_label));
                } else if (mPresenter.addLabel(mLabelOptionSelected)) {
                    showConfirmMenu(true);
                }
                break;
            case R.id.btn_ok:
                if (pictureOperationView.getIsJustForGetPosition()) {
                    // The position of a picture marked on the working one: only on its floor.
                    String[] pos = pictureOperationView.getSelectedLabelPosInPicAsPct();
                    // The position is read before confirming; if confirm fails, the confirm menu
                    // stays open and nothing is saved.
                    if (!pictureOperationView.operationConfirm()) {
                        return;
                    }
                    showConfirmMenu(false);
                    // Values are percentages: x must lie strictly between 0 and 100 and y must be
                    // at least 50. For example, ("30", "60") is saved, while ("30", "40") or ("0",
                    // "70") shows the failure dialog.
                    if (Float.valueOf(pos[1]) < 50 || Float.valueOf(pos[0]) <= 0 || Float.valueOf(pos[0]) >= 100) {
                        new MaterialDialog.Builder(this).content(getString(R.string.acquire_fail)).show();
                    } else {
                        mPresenter.saveMarkMessage(pos[0], pos[1]);
                        showMessage(getString(R.string.acquire_success));
                        // Reloads the picture list so the saved mark shows.
                        mPresenter.getOperationImgList();
                    }
                } else if (pictureOperationView.operationConfirm()) {
                    showConfirmMenu(false);
                }
                break;
            case R.id.btn_cancel:
                showConfirmMenu(false);
                pictureOperationView.operationCancel();
                break;
            case R.id.btn_theta:
                mCompositionPresenter.connectToTheta(null);
                break;
            case R.id.ll_import_pic:
            case R.id.btn_import_pictures:
                // Import is refused while GetThetaService is still transferring photos.
                if (GetThetaService.getIsGetting()) {
                    showMessage(getString(R.string.wait_for_photo_transfer_finished));
                    return;
                }
                // The station argument is 0 here, and importMaterial does not use it.
                importMaterial(0);
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.tv_tutorials:
                startActivity(new Intent(this, ReleaseMetaSceneVideoTutorialsActivity.class));
                break;
            case R.id.btn_project_setting:
                startActivity(new Intent(this, FactoryProjectSettingActivity.class).putExtra("projectId", getProjectId()));
                break;
        }
    }

    @Override
    public void showLoading() {
        // Built once and reused. Cancelling it with back stops the running task in both
        // presenters, since either may have opened it.
        if (mProgressDialog == null) {
            mProgressDialog = MyAlertDialog.progressDialog(this, 0, null);
            mProgressDialog.setOnCancelListener(dialog -> {
                mPresenter.terminateRunningTask();
                mCompositionPresenter.terminateRunningTask();
            });
            mProgressDialog.setCancelable(true);
            // Back can cancel it, but a touch outside cannot.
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
    public void setAdapter(PlanLabelOperationListAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The pictures are shown as a horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The stations are not listed here; the pictures are, in the label list.
     */
    @Override
    public void setAdapter(CompositionListAdapter compositionListAdapter, CompositionMaterialListAdapter compositionMaterialListAdapter) {
    }

    @Override
    public long getProjectId() {
        // Read from the intent on every call; 0 when the extra is missing.
        return getIntent().getLongExtra("projectId", 0);
    }

    @Override
    public void showConfirmMenu(boolean open) {
        // INVISIBLE rather than GONE keeps each view's space, so the bar does not shift when the
        // menu toggles.
        btnOk.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        btnCancel.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        llLabelAdd.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
        tvWorkspaceTips.setText(open ? R.string.workspace_tips_confirm : R.string.workspace_tips_label);
    }

    @Override
    public <T> LifecycleTransformer<T> life() {
        return bindToLifecycle();
    }

    @Override
    public void mark(String item) {
        pictureOperationView.addLabelStart(item, true);
        showConfirmMenu(true);
    }

    @Override
    public void setHeadImgName(String name) {
        mPresenter.setHeadImgToAdapter(name);
    }

    @Override
    public void setWorkingImgName(String name) {
        tvWorkingImg.setText(name);
    }

    @Override
    public void showProgressDialog(String msg, int timeoutSeconds, DialogInterface.OnCancelListener cancelListener) {
        // Built and configured on the first call only, then shown again on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(msg);
            progressDialog.setOnCancelListener(dialog -> {
                cancelListener.onCancel(dialog);
                hideProgressDialog();
            });
        }
        progressDialog.show();
        progressHandler = new Handler();
        // After timeoutSeconds, for example 10 s = 10000 ms, a dialog still showing is cancelled;
        // this runs the cancel listener (and hideProgressDialog) and shows the device-not-found
        // message.
        progressHandler.postDelayed(() -> {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                showMessage(getString(R.string.bt_device_not_found));
            }
        }, timeoutSeconds * 1000);
    }

    @Override
    public void hideProgressDialog() {
        if (progressHandler != null) {
            // Drops the pending timeout so it cannot fire after the dialog is dismissed.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void importMaterial(long station) {
        // Multi-select of up to 1024 images, with a camera option; the result returns through
        // onActivityResult with REQUEST_CODE_IMPORT_PIC.
        ImageSelector.builder().useCamera(true).setSingle(false).setMaxSelectCount(1024).start(this, REQUEST_CODE_IMPORT_PIC);
    }

    /**
     * Opens the camera's shooting screen; the picture comes back as a LoadThetaEvent.
     */
    @Override
    public void takeMaterial(long locationId) {
        // Same guard as import: no shooting while a photo transfer is running.
        if (GetThetaService.getIsGetting()) {
            showMessage(getString(R.string.wait_for_photo_transfer_finished));
            return;
        }
        FactoryProject project = mPresenter.getWorkingProject();
        startActivity(new Intent(this, TakePhotoActivity.class)
                .putExtra("locationId", locationId)
                .putExtra("projectName", project.getProjectName())
                .putExtra("projectId", project.getId()));
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceive(LoadThetaEvent event) {
        // Only type 1 is handled: the thumbnail is added first, then the picture list is reloaded
        // to include it.
        if (event.type == 1) {
            mCompositionPresenter.addThumb(event.mImageRow);
            mPresenter.getOperationImgList();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceive(UploadThetaEvent event) {
        // Each type goes to the matching upload-status method (start, done, progress); other types
        // are ignored.
        switch (event.type) {
            case 1000:
                mCompositionPresenter.setImageStatusUploadStart(event.mImageRow);
                break;
            case 1001:
                mCompositionPresenter.setImageStatusUploadDone(event.mImageRow);
                break;
            case 1002:
                mCompositionPresenter.setImageStatusUploadProgressUpdated(event.mImageRow);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the import request code, RESULT_OK and data; a cancelled picker changes nothing.
        if (requestCode == REQUEST_CODE_IMPORT_PIC && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (paths != null && paths.size() > 0) {
                // Imported pictures are given station 0, as in importMaterial, then the list is
                // reloaded.
                mCompositionPresenter.processImportedImages(paths, 0);
                mPresenter.getOperationImgList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling loop; otherwise the handler would keep rescheduling, and keep a
        // reference to this activity, after destruction.
        mMainHandler.removeCallbacksAndMessages(null);
        // Cancels any pending timeout and dismisses progressDialog.
        hideProgressDialog();
        if (pictureOperationView != null) {
            pictureOperationView.recycle();
        }
        mCompositionPresenter.onDestroy();
        super.onDestroy();
    }
}
