/*
 * Edits a QR code entry. The same three type images select a type, an existing image is shown from
 * a URL, and the user can pick a replacement with ImageSelector or clear the image. Choices build
 * up in mIntent as "type" and "imgPath" extras. Confirm returns mIntent with
 * PROJECT_EDIT_EXPRESS_QR_CODE_RESULT_CODE, and back leaves through onBackPressed. An "imgPath" of
 * "" marks a deletion, while an image left untouched sends no "imgPath" key at all.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.utils.GlideUtils;
import com.lorrabex.scan.utils.ToolUtils;
import com.zachary.imageselector.utils.ImageSelector;

import java.util.List;

public class ProjectEditExpressQrCodeActivity extends BaseActivity {

    /**
     * Used only for the ImageSelector launch, and checked in onActivityResult.
     */
    private static final int PROJECT_EDIT_EXPRESS_QR_CODE_REQUEST_CODE = 424;
    public static final int PROJECT_EDIT_EXPRESS_QR_CODE_RESULT_CODE = 5443;

    @BindView(R.id.iv_express)
    ImageView ivExpress;
    @BindView(R.id.iv_store)
    ImageView ivStore;
    @BindView(R.id.iv_reserve)
    ImageView ivReserve;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Carries only the extras the user actually changed, and it may be empty on confirm.
     */
    private Intent mIntent = new Intent();
    private int mType;

    public static void startForResult(Activity activity, Integer type, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProjectEditExpressQrCodeActivity.class)
                .putExtra("type", type).putExtra("url", url), requestCode);
    }

    @Override
    public int getResId() {
        return R.layout.activity_projecteditexpressqrcode;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        // The value is -1 when absent. Values other than 1, 2 and 3 leave all three images
        // unselected.
        mType = getIntent().getIntExtra("type", -1);
        String url = getIntent().getStringExtra("url");
        switch (mType) {
            case 1:
                ivReserve.setSelected(true);
                break;
            case 2:
                ivStore.setSelected(true);
                break;
            case 3:
                ivExpress.setSelected(true);
                break;
            default:
                break;
        }
        // A null or empty url shows no image and hides ivDelete, since there is nothing to delete.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImageViewNoCache(this, url, ivQrCode);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
    }

    private void clearSelected() {
        ivExpress.setSelected(false);
        ivStore.setSelected(false);
        ivReserve.setSelected(false);
    }

    @OnClick({
            R.id.btn_back, R.id.iv_express,
            R.id.iv_store, R.id.iv_reserve, R.id.iv_qr_code,
            R.id.tv_confirm, R.id.iv_delete
    })
    public void onClick(View view) {
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_express:
                // The codes match initFragment's switch: 3 is ivExpress, 2 is ivStore and 1 is
                // ivReserve. A later tap overwrites "type".
                mType = 3;
                clearSelected();
                ivExpress.setSelected(true);
                mIntent.putExtra("type", mType);
                break;
            case R.id.iv_store:
                mType = 2;
                clearSelected();
                ivStore.setSelected(true);
                mIntent.putExtra("type", mType);
                break;
            case R.id.iv_reserve:
                mType = 1;
                clearSelected();
                ivReserve.setSelected(true);
                mIntent.putExtra("type", mType);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_qr_code:
                // Single selection with the camera allowed; the chosen path comes back in
                // onActivityResult.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .canPreview(true)
                        .canChangeOriginalDrawing(false)
                        .setOriginalDrawing(true)
                        .start(this, PROJECT_EDIT_EXPRESS_QR_CODE_REQUEST_CODE);
                break;
            case R.id.iv_delete:
                // The image is changed only if the confirm callback runs, so dismissing the dialog
                // keeps the current image and extras.
                AlpcerDialogs.showConfirmDialogSingleton(this, "提示", "是否确认删除？",
                        null, new AlpcerDialogs.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                ivQrCode.setImageResource(R.color.transparent);
                                ivDelete.setVisibility(View.GONE);
                                // An empty "imgPath" is sent instead of leaving the key out, which
                                // sets a deletion apart from an untouched image. A later pick
                                // overwrites it.
                                mIntent.putExtra("imgPath", "");
                            }
                        });
                break;
            case R.id.tv_confirm:
                setResult(PROJECT_EDIT_EXPRESS_QR_CODE_RESULT_CODE, mIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the image and mIntent unchanged.
        if (requestCode == PROJECT_EDIT_EXPRESS_QR_CODE_REQUEST_CODE
                && resultCode == RESULT_OK && data != null) {
            List<String> imgList = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // Only the first path is used, which fits the single selection set at launch.
            if (imgList != null && imgList.size() > 0) {
                String imgPath = imgList.get(0);
                if (!TextUtils.isEmpty(imgPath)) {
                    GlideUtils.loadImageView(getApplicationContext(), imgPath, ivQrCode);
                    ivDelete.setVisibility(View.VISIBLE);
                    // Replaces any earlier "imgPath", including the "" left by a deletion.
                    mIntent.putExtra("imgPath", imgPath);
                }
            }
        }
    }
}
