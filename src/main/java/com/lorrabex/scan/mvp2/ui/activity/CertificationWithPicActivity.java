/*
 * Collects a contact name, a phone number, an optional subject name and an optional licence photo,
 * then submits a certification application through the presenter. The "id" extra picks the screen
 * title and is also sent as the application type. With a photo, submission runs in two stages: the
 * file is uploaded first, then uploadFileRet passes the returned URL to applyIdentity. Without a
 * photo, applyIdentity runs at once. applyIdentityRet reports success, sets RESULT_OK and closes
 * the screen.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.mvp2.base.BaseEditActivity;
import com.lorrabex.scan.mvp2.contract.CertificationApplyContract;
import com.lorrabex.scan.mvp2.presenter.CertificationApplyPresenter;
import com.lorrabex.scan.retrofit.response.UploadFileBean;
import com.lorrabex.scan.utils.GlideUtils;
import com.lorrabex.scan.utils.ToolUtils;
import com.zachary.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

//提交证件照片申请的界面 (快装联盟入驻，装修商家入驻)
public class CertificationWithPicActivity extends BaseEditActivity<CertificationApplyContract.Presenter>
        implements CertificationApplyContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_img_add)
    TextView tvImgAdd;
    @BindView(R.id.tv_img_change)
    TextView tvImgChange;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_subject)
    EditText etSubject;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Lets onActivityResult match the image selector's reply to this request.
     */
    private static final int REQUEST_CODE_GET_PIC = 0x58;

    /**
     * Set only in onActivityResult, and only after the chosen file is confirmed to exist.
     */
    private String mImgPath;//营业执照图片路径
    /**
     * mName and mPhone are captured on commit and read later by applyIdentity, possibly after the
     * upload returns, so they must be set before the upload starts.
     */
    private String mName;
    private String mPhone;
    /**
     * Taken from the "id" extra, -1 when absent, and sent unchanged as the application type.
     */
    private int mCertificationID;

    @Override
    public void initFragment() {
        ToolUtils.statusBarColor(this);
        mCertificationID = getIntent().getIntExtra("id",-1);
        // Only 47, 48 and 50 set a title; any other value, including the -1 default, leaves the
        // layout's own title text.
        switch (mCertificationID) {
            case 47:
                tvTitle.setText("装修商家入驻");
                break;
            case 48:
                tvTitle.setText("设计师入驻");
                break;
            case 50:
                tvTitle.setText("快装联盟入驻");
                break;
        }
        // Prefills both fields from the logged-in user's profile; the user may still edit them
        // before commit.
        etPhone.setText(AlpcerLoginManager.getInstance().getPersonalInfo().getPhone());
        etName.setText(AlpcerLoginManager.getInstance().getPersonalInfo().getName());
    }

    @Override
    public CertificationApplyContract.Presenter setPresenter() {
        return new CertificationApplyPresenter(this);
    }

    @OnClick({R.id.btn_back, R.id.rl_image, R.id.tv_commit})
    public void onClick(View view) {
        // This guard applies on top of the debouncing done by the click binding.
        if (ToolUtils.isInvalidClick())//防止多次点击
            return;
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rl_image:
                getPic();
                break;
            case R.id.tv_commit:
                mName = etName.getText().toString().trim();
                // break leaves the switch, so an empty name stops the submit without touching the
                // phone or image.
                if (mName.isEmpty()){
                    showMsg("请填写联系人姓名");
                    break;
                }
                mPhone = etPhone.getText().toString().trim();
                if (mPhone.isEmpty()){
                    showMsg("请填写联系人手机号");
                    break;
                }
                // With no photo chosen, the application goes out straight away with no certificate
                // URL, but only if the network check passes.
                if (TextUtils.isEmpty(mImgPath)) {
                    if (ToolUtils.checkNetwork(this))
                        applyIdentity(null);
                } else {
                    File file = null;
                    try {
                        // The path is checked again because the file may have been removed after
                        // it was picked.
                        file = new File(mImgPath);
                        if (!file.exists()) {
                            showMsg("营业执照文件不存在");
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMsg(e.getMessage());
                        break;
                    }
                    if (ToolUtils.checkNetwork(this)) {
                        ToolUtils.showLoadingCanCancel(this);
                        // The reply arrives in uploadFileRet, which carries on to the application
                        // request.
                        presenter.uploadBusinessLicense(file);
                    }
                }
                break;
        }
    }

    private void getPic() {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, REQUEST_CODE_GET_PIC);
    }

    @Override
    public void uploadFileRet(UploadFileBean bean) {
        // Second stage of a photo submit: the uploaded file's URL fills the certificate field.
        applyIdentity(bean);
    }

    private void applyIdentity(UploadFileBean bean) {
        // Keys are the form labels. For example, name "A", phone "1", no photo and an empty
        // subject produce {"姓名":"A","手机号":"1"}.
        JSONObject object = new JSONObject();
        try {
            object.put("姓名", mName);
            object.put("手机号", mPhone);
            if (null != bean)
                object.put("证件", bean.getUrl());

            // The subject is optional and is added only when the field holds text; text of only
            // spaces is sent as an empty string after trim.
            if (etSubject.length()>0){
                object.put("主体名称",etSubject.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
            // On failure the message is shown and no request is sent.
            return;
        }
        ToolUtils.showLoadingCanCancel(this);
        presenter.applyIdentity(mCertificationID, object.toString());
    }

    @Override
    public void applyIdentityRet() {
        showMsg("提交成功");
        // RESULT_OK tells the calling screen that an application was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GET_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                // Only the first path is used, which matches the single-choice mode set in getPic.
                if (null != images && images.size() > 0) {
                    File f = new File(images.get(0));
                    // A path to a missing file is ignored silently, so any earlier choice and
                    // preview stay in place.
                    if (f.exists()) {
                        mImgPath = images.get(0);
                        // Swaps the "add" prompt for the "change" prompt once a photo is shown.
                        tvImgAdd.setVisibility(View.GONE);
                        tvImgChange.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageViewNoCache(this, mImgPath, ivImage);
                    }
                } else {
                    showMsg("图片路径为空");
                }
            }
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_certificationwithpic;
    }
}
