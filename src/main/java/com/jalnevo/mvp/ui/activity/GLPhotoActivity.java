/*
 * Full-screen viewer for one local picture. Callers go through startActivity with a title and a
 * file path, which travel as intent extras and are read back in onCreate to fill the title and
 * load the image.
 */
package com.jalnevo.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.utils.GlideUtils;

/**
 * Shows one local panorama full screen under its title.
 */
public class GLPhotoActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PATH = "path";

    /**
     * Use this rather than building the intent by hand, so the extra keys match the ones onCreate
     * reads.
     */
    public static void startActivity(Activity activity, String title, String localPath) {
        activity.startActivity(new Intent(activity, GLPhotoActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PATH, localPath));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glphoto);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The file may have been rewritten since it was last shown.
        GlideUtils.loadImageViewNoCache(this, getIntent().getStringExtra(EXTRA_PATH), findViewById(R.id.iv_photo));
    }
}
