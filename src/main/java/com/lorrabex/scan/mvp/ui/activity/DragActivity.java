/*
 * Lets the user pick up to nine pictures from the gallery or camera, decodes each at a reduced
 * size and adds it to DrawingView, which handles dragging, picking and nudging. The arrow buttons
 * are enabled only while DrawingView reports a picked picture, and each tap moves that picture by
 * STEP pixels. The montage button asks DrawingView for a combined bitmap and writes it to app
 * storage.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.DrawingView;
import com.lorrabex.scan.utils.Util;
import com.zachary.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays pictures out on a canvas by dragging them or nudging the picked one, and saves them as one
 * montage picture.
 */
public class DragActivity extends BaseActivity {
    /**
     * Request code that matches the selector's result in onActivityResult.
     */
    private static final int REQUEST_ADD_PICTURE = 0x56;
    /** Pixels per arrow tap. */
    private static final int STEP = 5;
    /** Added pictures are decoded down to at most this width. */
    private static final int MAX_WIDTH = 1024;

    @BindView(R.id.drawing_view)
    DrawingView mDrawingView;
    @BindView(R.id.tv_canvas)
    TextView canvasTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindViews({R.id.up_button, R.id.left_button, R.id.right_button, R.id.down_button})
    Button[] mButtons;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_drag;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        setTitle(R.string.home_drag);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(v -> finish());
        // DrawingView reports picking and unpicking, which turns the arrows on and off.
        mDrawingView.setOnPictureSelectedListener(this::enableButtons);
        // No picture is picked at start, so the arrows begin disabled.
        enableButtons(false);
    }

    /**
     * The arrows only work on a picked picture.
     */
    private void enableButtons(boolean enabled) {
        for (Button button : mButtons) {
            button.setEnabled(enabled);
        }
    }

    @OnClick({R.id.tv_canvas, R.id.tv_montage, R.id.up_button, R.id.left_button, R.id.right_button, R.id.down_button, R.id.tv_addPicture})
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.tv_canvas:
                mDrawingView.clear();
                break;
            case R.id.tv_montage:
                montage();
                break;
            case R.id.up_button:
                // Screen y grows downward, so up is a negative step.
                mDrawingView.nudge(0, -STEP);
                break;
            case R.id.left_button:
                mDrawingView.nudge(-STEP, 0);
                break;
            case R.id.right_button:
                mDrawingView.nudge(STEP, 0);
                break;
            case R.id.down_button:
                mDrawingView.nudge(0, STEP);
                break;
            case R.id.tv_addPicture:
                // Multi-select of up to nine pictures, with the camera offered too. The result
                // comes back under REQUEST_ADD_PICTURE.
                ImageSelector.builder().useCamera(true).setSingle(false).setMaxSelectCount(9)
                        .start(this, REQUEST_ADD_PICTURE);
                break;
        }
    }

    /**
     * Saves the montage as a PNG under the app's "montage" folder.
     */
    private void montage() {
        Bitmap bitmap = mDrawingView.montage();
        // A null bitmap means there is nothing to save, so the user is told and no file is
        // written.
        if (bitmap == null) {
            ToastUtils.showShort(R.string.drag_no_picture);
            return;
        }
        // The file is named from the current time, to the second, in yyyyMMddHHmmss form.
        File file = new File(getExternalFilesDir("montage"),
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".png");
        // try-with-resources closes the stream whether or not writing fails. An IOException shows
        // the save-failed toast.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtils.showShort(getString(R.string.drag_montage_saved, file.getPath()));
        } catch (IOException e) {
            ToastUtils.showShort(R.string.save_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and missing data are ignored.
        if (requestCode != REQUEST_ADD_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
        for (String path : paths) {
            // Only the width is read here, so the sample size is chosen from width alone.
            int width = Util.getImageWidthHeight(path)[0];
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the scaled width fits MAX_WIDTH. For example, a
            // 3000-pixel width tries 1 (3000) and 2 (1500), then stops at 4 (750), so the picture
            // decodes at about 750 pixels wide.
            while (width / options.inSampleSize > MAX_WIDTH) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded is skipped, and the rest still load.
            if (bitmap != null) {
                mDrawingView.addPicture(bitmap);
            }
        }
    }
}
