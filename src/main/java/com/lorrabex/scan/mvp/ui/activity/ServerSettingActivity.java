/*
 * Shows two point-cloud settings, step and disRange, and lets the user change them through a
 * dialog. Both are read as strings from a private SharedPreferences file, with defaults of 10 and
 * 15, and shown in two labels. Tapping the point-cloud row opens a dialog prefilled with the
 * current values. Confirming sends them in an HTTP GET to port 8080 on the host held in
 * BaseUrl.wifiIp. Only a successful response updates the fields, labels and stored preferences.
 * Every request is tagged with this activity, so cancelling either dialog or destroying the screen
 * cancels it through OkGo.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.mvp.contract.LoginContract;
import com.lorrabex.scan.mvp.presenter.LoginPresenter;
import com.lorrabex.scan.retrofit.response.FaroInfoResponse;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

/**
 * server setting
 */
public class ServerSettingActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_step)
    TextView tvStep;
    /**
     * Current values as text; loaded in initSetting, changed only in onSuccess, and used to
     * prefill the dialog inputs.
     */
    String step, disRange;
    /**
     * Assigned in initSetting, which initData runs before any click can reach onClick, so
     * onSuccess always finds it set.
     */
    SharedPreferences sp;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_server_setting;
    }

    /**
     * Empty: nothing is injected for this screen, and its network call is made directly in onClick
     * rather than through a presenter.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initSetting();
    }

    private void initToolbar() {
        // 先设置 Toolbar
        setSupportActionBar(mToolbar);
        setTitle("服务器设置");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow only closes the screen; no result is set.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSetting() {
        // The same file and keys are written back in onSuccess, so the next visit shows the last
        // values the server call completed with.
        sp = getSharedPreferences("factoryServerSetting", MODE_PRIVATE);
        // 使用getString方法获得value，注意第2个参数是value的默认值
        step = sp.getString("step", "10");
        // Values are never parsed, so they are shown and stored exactly as typed; on a first run
        // the labels end with 10 and 15.
        disRange = sp.getString("disRange", "15");
        tvStep.setText("抽稀间距：" + step);
        tvRange.setText("有效间距：" + disRange);
    }

    @OnClick(R.id.ll_point_cloud)
    public void onClick(View view) {
        // The two EditTexts are final so the positive callback can still read them after the input
        // dialog closes.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_server_setting, null);
        final EditText etStep = dialogView.findViewById(R.id.et_step);
        final EditText etRange = dialogView.findViewById(R.id.et_range);
        etStep.setText(step);
        etRange.setText(disRange);
        // customView's second argument wraps the inputs in a scroll view; outside taps are ignored
        // so a half-edited value is not lost by accident.
        new MaterialDialog.Builder(this)
                .customView(dialogView, true)
                .negativeText("取消")
                .positiveText("修改")
                .title("点云参数")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // A new progress dialog is built on each confirm; cancelling it, for
                        // example with back, cancels the in-flight request tagged with this
                        // activity.
                        final MaterialDialog dialog1 = new MaterialDialog.Builder(ServerSettingActivity.this)
                                .progress(true, 0)
                                .content("请稍后...")
                                .canceledOnTouchOutside(false)
                                .cancelListener(dialogInterface -> OkGo.getInstance().cancelTag(ServerSettingActivity.this))
                                .build();
                        // Only empty input is rejected, and the progress dialog is built but never
                        // shown on this path; any other text is sent as typed.
                        if (etStep.getText().length() == 0 || etRange.getText().length() == 0) {
                            showMessage("请输入有效值");
                            return;
                        }
                        dialog1.show();
                        // Both values go as query parameters, e.g. ?step=10&disRange=15; the tag
                        // is what cancelTag later matches.
                        OkGo.<FaroInfoResponse>get("http://" + BaseUrl.wifiIp + ":8080/server/file/setPotreeConverter")
                                .params("step", etStep.getText().toString())
                                .params("disRange", etRange.getText().toString())
                                .tag(ServerSettingActivity.this)
                                .execute(new AbsCallback<FaroInfoResponse>() {

                                             @Override
                                             public FaroInfoResponse convertResponse(okhttp3.Response response) throws Throwable {
                                                 // Reads the whole body as a string and maps it with
                                                 // Gson on OkGo's worker thread; an exception here
                                                 // ends in onError instead of onSuccess.
                                                 return new Gson().fromJson(response.body().string(), FaroInfoResponse.class);
                                             }

                                             @Override
                                             public void onSuccess(Response<FaroInfoResponse> response) {
                                                 // Runs on the main thread, so views can be touched;
                                                 // the inputs still hold the sent text, which becomes
                                                 // the new state.
                                                 showMessage(response.body().getMsg());
                                                 KLog.e(response.body());
                                                 step = etStep.getText().toString();
                                                 disRange = etRange.getText().toString();
                                                 tvStep.setText("抽稀间距：" + step);
                                                 tvRange.setText("有效间距：" + disRange);
                                                 SharedPreferences.Editor editor = sp.edit();
                                                 editor.putString("step", etStep.getText().toString());
                                                 editor.putString("disRange", etRange.getText().toString());
                                                 // apply writes to disk in the background; the
                                                 // in-memory fields and labels were already updated
                                                 // above.
                                                 editor.apply();
                                                 dialog1.dismiss();
                                             }

                                             @Override
                                             public void onError(Response<FaroInfoResponse> response) {
                                                 // Every failure, whatever its cause, shows the same
                                                 // timeout message; the fields, labels and
                                                 // preferences keep their old values.
                                                 super.onError(response);
                                                 showMessage("连接超时");
                                                 KLog.e(response);
                                                 dialog1.dismiss();
                                             }
                                         }
                                );
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    // Closing the input dialog with back also cancels any request still running
                    // for this activity.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OkGo.getInstance().cancelTag(ServerSettingActivity.this);
                    }
                })
                .show();

    }

    /**
     * The LoginContract.View members this screen does not use are left empty; loading feedback
     * comes from the progress dialog in onClick.
     */
    @Override
    public void setLoginData(String user, String pwd) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Fails fast on null instead of showing an empty toast.
        Preconditions.checkNotNull(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this activity, so their callbacks do not run against
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
