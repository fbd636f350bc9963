/*
 * Builds a single screen: a back button that acts like the system back key, and a WebView that
 * loads the passed address.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrabex.scan.R;

/**
 * Shows the web page named by the "url" extra (user agreement, privacy policy).
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
