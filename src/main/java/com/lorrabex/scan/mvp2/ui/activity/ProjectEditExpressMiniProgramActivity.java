/*
 * Edits a mini-program store entry: one of three type images is selected, and three text fields
 * are prefilled from a WxStoreBean. The edits are returned to the caller. Results build up in
 * mIntent. A "type" extra is added only when the user taps a type image. A "wxStore" extra is
 * added on confirm only if a text field changed after the watchers were attached. Confirm returns
 * mIntent with PROJECT_EDIT_EXPRESS_MINI_PROGRAM_RESULT_CODE, while back leaves through
 * onBackPressed without setting that result.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.retrofit.response.WxStoreBean;
import com.lorrabex.scan.utils.GlideUtils;
import com.lorrabex.scan.utils.ToolUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectEditExpressMiniProgramActivity extends BaseActivity {

    public static final int PROJECT_EDIT_EXPRESS_MINI_PROGRAM_RESULT_CODE = 1333;
    private static final String TIPS_URL = "https://cdn.example/panoramaWX/wxStore.png";

    @BindView(R.id.iv_express)
    ImageView ivExpress;
    @BindView(R.id.iv_store)
    ImageView ivStore;
    @BindView(R.id.iv_reserve)
    ImageView ivReserve;
    @BindView(R.id.et_app_id)
    EditText etAppId;
    @BindView(R.id.et_origin_id)
    EditText etOriginId;
    @BindView(R.id.et_path)
    EditText etPath;
    @BindView(R.id.iv_tips)
    ImageView ivTips;

    /**
     * Filled step by step by the clicks, and it may still be empty when confirm sends it.
     */
    private Intent mIntent = new Intent();
    private WxStoreBean mWxStoreBean;
    private int mType;
    /**
     * Set by any of the three text watchers and never reset, so typing and then restoring the old
     * text still counts as an edit.
     */
    private boolean mHasEdited;

    public static void startForResult(Activity activity, Integer type, WxStoreBean bean, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProjectEditExpressMiniProgramActivity.class)
                .putExtra("type", type)
                .putExtra("bean", bean), requestCode);
    }

    @Override
    public int getResId() {
        return R.layout.activity_projecteditexpressminiprogram;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        GlideUtils.loadImageView(this, TIPS_URL, ivTips);
        // The value is -1 when the extra is absent. Any value other than 1, 2 or 3 leaves all
        // three images unselected.
        mType = getIntent().getIntExtra("type", -1);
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
        // When the Intent has no bean, a fresh one is made, so confirm always has an object to
        // fill.
        mWxStoreBean = getIntent().getParcelableExtra("bean");
        if (mWxStoreBean != null) {
            etAppId.setText(mWxStoreBean.getAppId() == null ? "" : mWxStoreBean.getAppId());
            etOriginId.setText(mWxStoreBean.getOriginId() == null ? "" : mWxStoreBean.getOriginId());
            etPath.setText(mWxStoreBean.getPath() == null ? "" : mWxStoreBean.getPath());
        } else {
            mWxStoreBean = new WxStoreBean();
        }
        // Watchers are attached only after the setText calls above, so the prefilled text does not
        // set mHasEdited. Attaching them earlier would make every opening count as an edit.
        initEditText();
    }

    private void initEditText() {
        etAppId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHasEdited = true;
            }
        });
        etOriginId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHasEdited = true;
            }
        });
        etPath.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHasEdited = true;
            }
        });
        // The multi-line flag lets a long path wrap on screen, while the filter below keeps actual
        // line breaks out of the text.
        etPath.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Reject any input that contains a line break
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is discarded, not just its newline. For example,
                // pasting "a\nb" inserts nothing, while returning null keeps the input as typed.
                Matcher matcher = Pattern.compile("\n").matcher(source.toString());
                return matcher.find() ? "" : null;
            }
        };
        // setFilters replaces any filters set on etPath earlier, such as ones from the layout.
        etPath.setFilters(new InputFilter[]{filter});
    }

    /**
     * Followed by selecting one image, this keeps exactly one type image selected.
     */
    private void clearSelected() {
        ivExpress.setSelected(false);
        ivStore.setSelected(false);
        ivReserve.setSelected(false);
    }

    @OnClick({R.id.btn_back, R.id.iv_express,
            R.id.iv_store, R.id.iv_reserve, R.id.tv_confirm})
    public void onClick(View view) {
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_express:
                // The codes match initFragment's switch: 3 is ivExpress, 2 is ivStore and 1 is
                // ivReserve. Each tap overwrites the "type" extra, so the last tap wins.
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
                // The keyboard is closed before leaving, so it does not stay open over the
                // previous screen.
                KeyboardUtils.hideSoftInput(this);
                onBackPressed();
                break;
            case R.id.tv_confirm:
                //  键盘收起
                KeyboardUtils.hideSoftInput(this);
                // Values are trimmed before storing, so " abc " becomes "abc". Without edits, no
                // "wxStore" extra is sent, even if a bean came in.
                if (mHasEdited) {
                    mWxStoreBean.setAppId(etAppId.getText().toString().trim());
                    mWxStoreBean.setOriginId(etOriginId.getText().toString().trim());
                    mWxStoreBean.setPath(etPath.getText().toString().trim());
                    mIntent.putExtra("wxStore", mWxStoreBean);
                }
                // The result is sent even when nothing was changed, in which case mIntent carries
                // no extras.
                setResult(PROJECT_EDIT_EXPRESS_MINI_PROGRAM_RESULT_CODE, mIntent);
                finish();
                break;
        }
    }
}
