/*
 * Lets the user draw a signature on a pad and hands it out through the static field
 * mSignatureBitmap rather than an Intent. On open, a stored bitmap that is not recycled is drawn
 * back onto the pad and the hint is hidden. The hint also hides once drawing starts and returns
 * when the pad is cleared. Confirming an empty pad only shows a toast. Otherwise the
 * transparent-background bitmap is stored, result code 4334 is set and the screen closes.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * 签名界面
 */

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.signature_pad)
    SignaturePad mSignaturePad;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * Static, so it outlives this activity; it carries the signature out and refills the pad on
     * the next open.
     */
    public static Bitmap mSignatureBitmap;
    /**
     * Used as the result code itself, not as a request code; no data Intent goes with it.
     */
    public static final int SIGNATURE_RESULT_CODE = 4334;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_signature;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A recycled bitmap cannot be drawn, so the pad then starts blank with the hint visible.
        if (mSignatureBitmap != null && !mSignatureBitmap.isRecycled()) {
            tvHint.setVisibility(View.GONE);
            mSignaturePad.setSignatureBitmap(mSignatureBitmap);
        }
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                if(tvHint.getVisibility()==View.VISIBLE){
                    tvHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });
    }


    @OnClick({R.id.btn_back, R.id.tv_confirm, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                if(mSignaturePad.isEmpty()){
                    ToastUtils.showShort("签名内容不能为空");
                    return;
                }
                // Overwrites the previous signature only after the empty check, so an empty
                // confirm keeps the old one.
                mSignatureBitmap = mSignaturePad.getTransparentSignatureBitmap();
                setResult(SIGNATURE_RESULT_CODE);
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the pad does not reset mSignatureBitmap; it changes only when confirm
                // succeeds.
                mSignaturePad.clear();
                tvHint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
