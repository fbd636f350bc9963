/*
 * Collects a feedback text and hands it to a FeedbackPresenter made for this view. The presenter
 * answers through feedbackRet, which confirms the submission and closes the screen. BaseActivity
 * drives setup through getResId, setPresenter and initFragment, and the submit handler then calls
 * the presenter field that setPresenter supplied.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.FeedbackContract;
import com.lorrabex.scan.mvp2.presenter.FeedbackPresenter;
import com.lorrabex.scan.utils.ToolUtils;

/**
 * Sends the user's feedback text to the server.
 */
public class FeedbackActivity extends BaseActivity<FeedbackContract.Presenter> implements FeedbackContract.View {
    private EditText etContent;

    @Override
    public int getResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public FeedbackContract.Presenter setPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void initFragment() {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // Text that is empty after trimming, such as only spaces, gets a prompt and no request.
        // With text, nothing is sent unless ToolUtils.checkNetwork passes, and the loading dialog
        // shows before the presenter call.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showMsg("请输入反馈内容");
            } else if (ToolUtils.checkNetwork(this)) {
                ToolUtils.showLoadingCanCancel(this);
                presenter.feedback(content);
            }
        });
    }

    @Override
    public void feedbackRet() {
        // Runs after the presenter's feedback call succeeds; finishing returns to the previous
        // screen.
        showMsg("提交成功");
        finish();
    }
}
