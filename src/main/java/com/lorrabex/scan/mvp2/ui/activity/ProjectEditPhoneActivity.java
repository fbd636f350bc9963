/*
 * Shows a phone field prefilled from the "phoneNum" extra. On confirm it hands the trimmed text
 * back to the caller under the same key; back only calls onBackPressed and sets no result here.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;

/**
 * Edits the project's contact phone; confirm returns it as "phoneNum".
 */
public class ProjectEditPhoneActivity extends BaseActivity {

    /**
     * Sent as the result code in place of RESULT_OK, so the caller must compare against this
     * value.
     */
    public static final int PROJECT_EDIT_PHONE_RESULT_CODE = 101;

    @Override
    public int getResId() {
        return R.layout.activity_projecteditphone;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        EditText etPhone = findViewById(R.id.et_phone);
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // A missing extra gives an empty field rather than the text "null".
        etPhone.setText(phoneNum == null ? "" : phoneNum);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            setResult(PROJECT_EDIT_PHONE_RESULT_CODE, new Intent().putExtra("phoneNum", etPhone.getText().toString().trim()));
            finish();
        });
    }
}
