/*
 * Drives a screen for placing labels on project images. It loads the project from the intent's id
 * into the presenter, shows the selectable label types and the image list, and hosts a
 * PictureOperationView that reports label changes and clicks back to the presenter. A label is
 * added by choosing a type from a drop-down popup and tapping add. The ok/cancel pair then
 * confirms or cancels the pending operation on the picture view. Two separate progress dialogs
 * serve presenter work: one the user can cancel, and one that also times out.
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
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;
import com.lorrabex.scan.di.component.DaggerPlanLabelOperationComponent;
import com.lorrabex.scan.di.module.PlanLabelOperationModule;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.mvp.contract.PlanLabelOperationContract;
import com.lorrabex.scan.mvp.model.entity.PopupWindowAdapterData;
import com.lorrabex.scan.mvp.presenter.PlanLabelOperationPresenter;
import com.lorrabex.scan.mvp.ui.adapter.PlanLabelOperationListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.PopupWinImgAdapter;
import com.lorrabex.scan.widget.PictureOperationView;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class PlanLabelOperationActivity extends BaseActivity<PlanLabelOperationPresenter> implements PlanLabelOperationContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_ok)
    ImageView btnOk;
    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.btn_label_select)
    ImageView btnLabelSelect;
    @BindView(R.id.tv_head_img)
    TextView tvHeadImg;
    @BindView(R.id.tv_working_img)
    TextView tvWorkingImg;
    @BindView(R.id.picture_operation_view)
    PictureOperationView pictureOperationView;

    /**
     * Dialog for showLoading and hideLoading, kept apart from progressDialog below, which has its
     * own message and timeout.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The popup layout, its list and its adapter are created on the first label-select click and
     * reused on later opens.
     */
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private PopupWinImgAdapter labelOptionAdapter;
    private List<PopupWindowAdapterData> labelOptionDatas;
    /**
     * Data value of the chosen label type; it stays null until a type is chosen, and adding a
     * label is refused while it is null.
     */
    private String mLabelOptionSelected = null;

    private ProgressDialog progressDialog;
    /**
     * Non-null only while a timeout for progressDialog may still be pending.
     */
    private Handler progressHandler;

    private long projectId;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerPlanLabelOperationComponent
                .builder()
                .appComponent(appComponent)
                .planLabelOperationModule(new PlanLabelOperationModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_plan_label_operation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to 0 when the intent has no "projectId" extra.
        projectId = getIntent().getLongExtra("projectId", 0);
        // The presenter must have the working project before initView, which reads
        // getWorkingProject().getHeadImgName().
        mPresenter.setWorkingProject(new FactoryProjectDb().findProjectById(getProjectId()));
        mPresenter.setActivity(this);
        mPresenter.setPictureOperationView(pictureOperationView);
        mPresenter.initAdapter();
        initView();
        mPresenter.getOperationImgList();
    }

    private void initView() {
        setHeadImgName(mPresenter.getWorkingProject().getHeadImgName());
        mPresenter.initLabelOptionsData();
        // The first label option becomes the default choice, so add works without opening the
        // popup; with no options the choice stays null.
        if (mPresenter.getLabelOptionDatas().size() > 0) {
            mLabelOptionSelected = mPresenter.getLabelOptionDatas().get(0).data;
            // imgDrawableId holds a drawable resource id as a string, so it is parsed back to int
            // here.
            btnLabelSelect.setImageResource(Integer.parseInt(mPresenter.getLabelOptionDatas().get(0).imgDrawableId));
        }
        // Label change and click events from the picture view go straight to the presenter.
        pictureOperationView.initLabelImagesMap(mPresenter.getLabelImagesMap());
        pictureOperationView.setLabelChangedListener(mPresenter);
        pictureOperationView.setLabelClickedListener(mPresenter);
    }

    @Override
    public void showLoading() {
        // Built lazily once; cancelling it with back asks the presenter to stop its running task,
        // while touches outside do not cancel it.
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
        // Does nothing when the dialog was never created or is already hidden.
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
    public void setAdapter(PlanLabelOperationListAdapter planLabelOperationListAdapter) {
        // The horizontal layout manager is set before the adapter, so the list is laid out in a
        // row from its first pass.
        initRecyclerView();
        mRecyclerView.setAdapter(planLabelOperationListAdapter);
    }

    @Override
    public long getProjectId() {
        return projectId;
    }


    /**
     * 初始化recyclerView(设置横向layoutManager)
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @OnClick({R.id.btn_back, R.id.ll_label_select, R.id.ll_label_add, R.id.btn_ok, R.id.btn_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Opens the label-type drop-down; its width matches btnLabelSelect and it sits just
            // below it.
            case R.id.ll_label_select:
                if (popupLayout == null) {
                    popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_window_custom_layout, null);
                    popupRecyclerView = popupLayout.findViewById(R.id.recyclerView);
                    UiUtils.configRecycleView(popupRecyclerView, new LinearLayoutManager(PlanLabelOperationActivity.this));
                }
                if (labelOptionAdapter == null) {
                    // The adapter keeps the list fetched on its first creation; a click dismisses
                    // the popup, records the option's data as the choice and shows its icon on
                    // btnLabelSelect.
                    labelOptionAdapter = new PopupWinImgAdapter(this, labelOptionDatas = mPresenter.getLabelOptionDatas(), position -> {
                        KLog.e("点击：" + position);
                        popupWindow.dismiss();
                        mLabelOptionSelected = labelOptionDatas.get(position).data;
                        btnLabelSelect.setImageResource(Integer.valueOf(labelOptionDatas.get(position).imgDrawableId));
                    });
                }
                popupRecyclerView.setAdapter(labelOptionAdapter);

                // A new focusable PopupWindow is made on each open around the same reused layout.
                popupWindow = new PopupWindow(popupLayout, btnLabelSelect.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(getDrawable(R.drawable.shape_label_popup_bg));
                popupWindow.showAsDropDown(btnLabelSelect);
                break;
            case R.id.ll_label_add:
                if (mLabelOptionSelected == null) {
                    showMessage(getString(R.string.please_choose_label));
                    return;
                }
                // The confirm menu appears only when the presenter reports that the label was
                // added.
                if (mPresenter.addLabel(mLabelOptionSelected)) {
                    showConfirmMenu(true);
                }
                break;
            case R.id.btn_ok:
                // Position-capture mode: the label's position is read as percentages of the
                // picture before operationConfirm runs, and if confirm fails the menu stays open.
                if (pictureOperationView.getIsJustForGetPosition()) {//获取浮标位置的过程
                    String[] curLabelPos = pictureOperationView.getSelectedLabelPosInPicAsPct();
                    if (!pictureOperationView.operationConfirm()) {
                        return;
                    }
                    showConfirmMenu(false);
                    KLog.e("zachary test get pos in pic as pct:" + curLabelPos[0] + "," + curLabelPos[1]);
                    //标记点位置超出有效范围则获取失败
                    if (Float.valueOf(curLabelPos[1]) < 50
                            || Float.valueOf(curLabelPos[0]) <= 0 || Float.valueOf(curLabelPos[0]) >= 100) {
                        new MaterialDialog.Builder(this)
                                .content(getString(R.string.acquire_fail))
                                .show();
                    } else {
                        // After a valid save, the image list is reloaded so it shows the new mark.
                        mPresenter.saveMarkMessage(curLabelPos[0], curLabelPos[1]);
                        showMessage(getString(R.string.acquire_success));
                        mPresenter.getOperationImgList();
                    }
                } else {
                    if (pictureOperationView.operationConfirm()) {//确认当前标记浮标位置
                        showConfirmMenu(false);//不显示确认菜单
                    }
                }

                break;
            case R.id.btn_cancel:
                // The menu is hidden before the picture view drops the pending operation.
                showConfirmMenu(false);
                pictureOperationView.operationCancel();
                break;
        }
    }

    @Override
    public void showConfirmMenu(boolean open) {
        if (open) {
            btnOk.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift
            // when the menu toggles.
            btnOk.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> life() {
        return bindToLifecycle();
    }

    @Override
    public void mark(String selectedItem) {
        //在pictureOperationView上添加标记浮标
        pictureOperationView.addLabelStart(selectedItem, true);
        // The confirm menu lets the user accept or cancel the label that was just started.
        showConfirmMenu(true);
    }

    @Override
    public void setHeadImgName(String name) {
        //显示头图图名称
        tvHeadImg.setText(String.format("%s:%s", getString(R.string.original_point), name));
        // The name is also passed to the list adapter through the presenter.
        mPresenter.setHeadImgToAdapter(name);
    }

    @Override
    public void setWorkingImgName(String name) {
        //显示工作图（当前标注图）图名称
        tvWorkingImg.setText(name);
    }

    @Override
    public void showProgressDialog(String msg, int waitingTimeout, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is built only on the first call. Later calls reuse it with their own message
        // and cancel listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(PlanLabelOperationActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        // cancelListener is called directly, so callers must pass one. Any pending timeout is
        // cleared after the caller's listener runs.
        progressDialog.setOnCancelListener(dialogInterface -> {
            cancelListener.onCancel(dialogInterface);
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
            }
        });
        progressDialog.show();
        // A new timeout replaces any pending one on every show. waitingTimeout is in seconds, so
        // 10 gives a 10000 ms delay.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        progressHandler = new Handler();
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On timeout, cancel() fires the cancel listener above, so the caller is told and
                // the handler is cleared, then the bt_device_not_found message is shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    showMessage(getString(R.string.bt_device_not_found));
                }
            }
        }, waitingTimeout * 1000);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            // The timeout is cleared first so it cannot fire after the dialog is gone. dismiss()
            // does not call the cancel listener.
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
    protected void onDestroy() {
        // Both dialogs are dismissed before the window goes away, and the picture view's resources
        // are released.
        hideProgressDialog();
        hideLoading();
        if (pictureOperationView != null) {
            pictureOperationView.recycle();
        }
        super.onDestroy();
    }
}
