/*
 * Checks that the point-cloud screen loads its bundled page and then passes the url from the
 * intent's bundle to the page's getPointCloudUrl function as an escaped string literal. Along the
 * way it checks the status flag, the fixed text zoom, the progress bar hiding at full progress and
 * the close button.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CloudPointWebActivityTest {

    @Test
    public void bundledPageGetsThePointCloudUrl() throws Exception {
        // Reset first, so the assert below shows that opening the screen sets the flag to 1.
        BaseUrl.APP_STATUS = 0;
        Bundle bundle = new Bundle();
        // The slashes, the space and the quotes in this url exercise the escaping.
        bundle.putString("pointCloudUrl", "http://127.0.0.1:9/cloud \"a\".xyz");
        CloudPointWebActivity activity = Robolectric.buildActivity(CloudPointWebActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        assertEquals(1, BaseUrl.APP_STATUS);

        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/pointcloud.html", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("data"));
        assertEquals(100, webView.getSettings().getTextZoom());
        try (InputStream page = activity.getAssets().open("pointcloud.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("function getPointCloudUrl(url)"));
        }

        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        // Inside the JavaScript string each slash becomes \/ and each quote \", so the url with
        // its quoted "a" arrives as one intact argument.
        assertEquals("javascript:getPointCloudUrl(\"http:\\/\\/127.0.0.1:9\\/cloud \\\"a\\\".xyz\")", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        BackendTest.click(activity.findViewById(R.id.out_btn));
        assertTrue(activity.isFinishing());
    }
}
