/*
 * Lets the user pick how a WorkExpressBean is edited, either as a mini-program entry or as a QR
 * code, and relays the chosen editor's result back to its own caller. The bean is read in
 * initFragment, and both editor entries use it. Both editors are started with one shared request
 * code. When either editor returns its own result code, this screen passes the editor's Intent on
 * unchanged under PROJECT_EDIT_EXPRESS_RESULT_CODE and closes, so the caller sees one result code
 * whichever editor was used.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.retrofit.response.WorkExpressBean;

public class ProjectEditExpressActivity extends BaseActivity {

    /**
     * Shared by both editor launches, so onActivityResult tells the two editors apart only by
     * their result codes.
     */
    private static final int PROJECT_EDIT_EXPRESS_REQUEST_CODE = 323;
    public static final int PROJECT_EDIT_EXPRESS_RESULT_CODE = 4545;

    private WorkExpressBean mWorkExpressBean;

    /**
     * The bean travels under the key "bean" and is read back with getParcelableExtra in
     * initFragment, so the two keys must stay equal.
     */
    public static void startForResult(Activity activity, WorkExpressBean bean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProjectEditExpressActivity.class)
                .putExtra("bean", bean), requestCode);
    }

    @Override
    public int getResId() {
        return R.layout.activity_projecteditexpress;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        // Null when the starting Intent carried no bean, which makes both editor entries ignore
        // clicks.
        mWorkExpressBean = getIntent().getParcelableExtra("bean");
    }

    @OnClick({R.id.btn_back, R.id.ll_mini_program, R.id.ll_qr_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mini_program:
                // Without a bean there is no type or store data to pass, so the tap is dropped
                // instead of opening an empty editor.
                if (mWorkExpressBean == null) {
                    return;
                }
                ProjectEditExpressMiniProgramActivity.startForResult(
                        this, mWorkExpressBean.getExpressType(),
                        mWorkExpressBean.getWxStore(),
                        ProjectEditExpressActivity.PROJECT_EDIT_EXPRESS_REQUEST_CODE);
                break;
            case R.id.ll_qr_code:
                if (mWorkExpressBean == null) {
                    return;
                }
                ProjectEditExpressQrCodeActivity.startForResult(
                        this, mWorkExpressBean.getExpressType(),
                        mWorkExpressBean.getExpressLogoUrl(),
                        ProjectEditExpressActivity.PROJECT_EDIT_EXPRESS_REQUEST_CODE);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open, so the user can choose again.
        if (requestCode == ProjectEditExpressActivity.PROJECT_EDIT_EXPRESS_REQUEST_CODE
                && (resultCode == ProjectEditExpressQrCodeActivity.PROJECT_EDIT_EXPRESS_QR_CODE_RESULT_CODE
                || resultCode == ProjectEditExpressMiniProgramActivity.PROJECT_EDIT_EXPRESS_MINI_PROGRAM_RESULT_CODE)) {
            // The editor's Intent is passed on as is, so the caller reads the editor's own extras
            // such as "type", "wxStore" or "imgPath".
            setResult(PROJECT_EDIT_EXPRESS_RESULT_CODE, data);
            finish();
        }
    }
}
