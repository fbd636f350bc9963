package com.lorrabex.scan.mvp2.ui.activity;

import android.webkit.WebView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;

/**
 * Shows the project's page ("link") so the user can look at the start view; confirm reports the
 * start point as set.
 */
public class ProjectEditStartPointActivity extends BaseActivity {

    public static final int PROJECT_EDIT_START_POINT_RESULT_CODE = 1053;

    @Override
    public int getResId() {
        return R.layout.activity_projecteditstartpoint;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            setResult(PROJECT_EDIT_START_POINT_RESULT_CODE);
            finish();
        });
    }
}
