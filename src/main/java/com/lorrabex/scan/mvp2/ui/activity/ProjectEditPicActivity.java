/*
 * Lets the user view one project picture and replace it through an image picker. startForResult
 * packs mode, url and size into the intent, and initFragment reads them to set the title, load the
 * current image and show the size. The picker's answer arrives in onActivityResult, which stores
 * the chosen path in mImgPath and shows it. Confirm then sends mMode and that path back, so these
 * two fields carry state between the steps.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.utils.GlideUtils;
import com.zachary.imageselector.utils.ImageSelector;

import java.util.List;

/**
 * Shows a project picture (mode 0 cover, 1 plan, 2 logo, 3 express code) and lets the user pick
 * another. Confirm returns "mode" and "imgPath": the picked file, or "" when nothing was picked.
 */
public class ProjectEditPicActivity extends BaseActivity {

    public static final int PROJECT_EDIT_PIC_RESULT_CODE = 107;
    /**
     * Tags the picker launch so onActivityResult can tell the picker's answer apart from any other
     * result.
     */
    private static final int PICK_REQUEST_CODE = 0x6B;
    /**
     * Indexed by mode in initFragment, so mode has to be 0 to 3.
     */
    private static final String[] TITLES = {"封面", "平面图", "商家Logo", "外展码"};

    private ImageView ivPic;
    private int mMode;
    /**
     * Starts empty, so confirming without picking returns "" as imgPath.
     */
    private String mImgPath = "";

    /**
     * width and height are boxed. A null one is stored as null and read back below as the default
     * 0, which leaves the size label unchanged.
     */
    public static void startForResult(Activity activity, int mode, String url, Integer width, Integer height, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProjectEditPicActivity.class).putExtra("mode", mode)
                .putExtra("url", url).putExtra("width", width).putExtra("height", height), requestCode);
    }

    @Override
    public int getResId() {
        return R.layout.activity_projecteditpic;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        mMode = getIntent().getIntExtra("mode", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[mMode]);
        ivPic = findViewById(R.id.iv_pic);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImageViewNoCache(this, url, ivPic);
        }
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        // Size text appears only when both values are positive; for example 750 and 1334 give
        // "750×1334".
        if (width > 0 && height > 0) {
            ((TextView) findViewById(R.id.tv_size)).setText(width + "×" + height);
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // Opens a single-choice picker with camera and preview. Its result returns to
        // onActivityResult under PICK_REQUEST_CODE.
        findViewById(R.id.tv_change).setOnClickListener(v -> ImageSelector.builder().useCamera(true).setSingle(true)
                .canPreview(true).start(this, PICK_REQUEST_CODE));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            setResult(PROJECT_EDIT_PIC_RESULT_CODE, new Intent().putExtra("mode", mMode).putExtra("imgPath", mImgPath));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a null intent leaves any earlier choice in place.
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (paths != null && !paths.isEmpty()) {
                // Only the first returned path is used, and it replaces the displayed picture at
                // once.
                mImgPath = paths.get(0);
                GlideUtils.loadImageView(this, mImgPath, ivPic);
            }
        }
    }
}
