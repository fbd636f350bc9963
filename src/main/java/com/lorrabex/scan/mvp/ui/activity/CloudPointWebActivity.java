/*
 * Shows a point cloud in a WebView. It loads a bundled HTML page and, when a page load finishes,
 * passes the pointCloudUrl value from the intent bundle to the page through a JavaScript call. The
 * WebView is set up for scripts, zoom and file access. It exposes a GetData object to page scripts
 * and reports load progress to a bar that hides at completion. onDestroy tears the WebView down
 * and clears the field.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.di.component.DaggerCloudPointWebComponent;
import com.lorrabex.scan.di.module.CloudPointWebModule;
import com.lorrabex.scan.mvp.contract.CloudPointWebContract;
import com.lorrabex.scan.mvp.presenter.CloudPointWebPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.socks.library.KLog;

import org.json.JSONObject;

public class CloudPointWebActivity extends BaseActivity<CloudPointWebPresenter> implements CloudPointWebContract.View {
    /**
     * These four view fields are filled by CloudPointWebActivity_ViewBinding before initData uses
     * them.
     */
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.out_btn)
    ImageView outBtn;
    @BindView(R.id.progress)
    ProgressBar progressbar;

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_cloud_point_web;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerCloudPointWebComponent.builder().appComponent(appComponent).cloudPointWebModule(new CloudPointWebModule(this)).build().inject(this);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initData(Bundle savedInstanceState) {
        // Calls BaseUrl.changeNet for any APP_STATUS other than 1, before any page is loaded.
        if (BaseUrl.APP_STATUS != 1) {
            BaseUrl.changeNet(this);
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        bundle.getString("projectName");
        bundle.getString("pointPath");
        // Declared final so that the WebViewClient below can still read it after initData has
        // returned.
        final String datapath = bundle.getString("pointCloudUrl");
        WebSettings webSettings = this.mWebView.getSettings();
        this.mWebView.requestFocusFromTouch();
        // JavaScript is needed both for the injected getPointCloudUrl call and for the data
        // interface.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lets the page lay out at its declared width
        // and start zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // keeps the on-screen zoom buttons hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A fixed text zoom of 100 percent stops page text from following the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // Cached content is used whenever present, even if stale.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Back steps through web history first, and only leaves the activity
        // when there is no history left.
        this.mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !this.mWebView.canGoBack()) {
                return false;
            }
            this.mWebView.goBack();
            return true;
        });
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page scripts reach GetData as the global object data. Only methods annotated with
        // @JavascriptInterface can be called from them.
        this.mWebView.addJavascriptInterface(new GetData(), "data");
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hands the point cloud URL to the page script as an escaped JS string literal
                String url1 = "javascript:getPointCloudUrl(" + JSONObject.quote(String.valueOf(datapath)) + ")";
                // A javascript: URL runs its script inside the page that is already loaded,
                // instead of replacing that page.
                CloudPointWebActivity.this.mWebView.loadUrl(url1);
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int i) {
                // At 100 the bar is set to GONE and is never shown again, even for later
                // loads.
                if (i == 100) {
                    CloudPointWebActivity.this.progressbar.setVisibility(View.GONE);
                    return;
                }
                // Values from 0 to 99 only move the bar.
                CloudPointWebActivity.this.progressbar.setProgress(i);
            }
        });
        // Loads the page from the APK's assets folder. Both clients are attached before this call,
        // so the first load's callbacks reach them.
        this.mWebView.loadUrl("file:///android_asset/pointcloud.html");
    }

    @OnClick({R.id.out_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.out_btn) {
            killMyself();
        }
    }

    /**
     * Gives page scripts one method. getPathData only logs the JSON string it receives, at error
     * level, through KLog. WebView calls it on its own thread rather than the main thread, so any
     * UI work added there has to be posted to the main thread.
     */
    final class GetData {
        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void getPathData(String pathJsonData) {
            KLog.e("getPathData:" + pathJsonData);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before UiUtils shows it as a snackbar.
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
    protected void onDestroy() {
        // Blanks the page and clears its history, detaches the WebView from its parent so destroy
        // is called on a view outside the hierarchy, then destroys it and nulls the field.
        // super.onDestroy runs last.
        WebView webView = this.mWebView;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();
            ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
    }
}
