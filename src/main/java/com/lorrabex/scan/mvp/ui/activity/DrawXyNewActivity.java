/*
 * Shows an image loaded from a file URI and lets the user pick a colour and a pixels-per-metre
 * scale, crop a region, name it and save it. initData reads the intent extras, sets up the title,
 * progress dialog and spinners, then hands the URI to the presenter, which later calls back into
 * this view through setBitmap, setPxText, setWhText, setDialogStr, changeUi and killMyself. A
 * gesture mode read from shared preferences decides whether the drag-parent toggle is shown and
 * how the two checkable toggles switch the crop view between cut mode and parent-drag mode. The
 * single ProgressDialog is created in initTitle and reused by setDialogStr and hideLoading.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.di.component.DaggerDrawXyNewComponent;
import com.lorrabex.scan.di.module.DrawXyNewModule;
import com.lorrabex.scan.event.RefreshImgEvent;
import com.lorrabex.scan.mvp.contract.DrawXyNewContract;
import com.lorrabex.scan.mvp.presenter.DrawXyNewPresenter;
import com.lorrabex.scan.widget.CropPicView;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.simple.eventbus.EventBus;

public class DrawXyNewActivity extends BaseActivity<DrawXyNewPresenter> implements DrawXyNewContract.View {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.px_num)
    TextView pxText;
    @BindView(R.id.wh_num)
    TextView whText;
    @BindView(R.id.color_spinner)
    Spinner colorSpinner;
    @BindView(R.id.px_spinner)
    Spinner pxSpinner;
    @BindView(R.id.ctv_drag_parent)
    CheckedTextView ctvDragParent;
    @BindView(R.id.ctv_cut_edge)
    CheckedTextView ctvCutEdge;
    @BindView(R.id.crop_pic_view)
    CropPicView mCropPicView;

    private String projectName;
    private long projectId;
    private ProgressDialog mProgressDialog;
    private String color;
    private boolean isMerge;
    private String type;
    private GESTURE_MODE mode;

    /**
     * Intent extra key for the image URI read in initData. It is public so callers can use the
     * same key.
     */
    public static String FILE_URI = "FILE_URI";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

        // Injection happens here, before initData runs, so mPresenter is ready when the spinner
        // listeners and startRead use it.
        DaggerDrawXyNewComponent.builder()
                .appComponent(appComponent)
                .drawXyNewModule(new DrawXyNewModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_draw_xy_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only calls changeNet when the app status differs from 1.
        if (BaseUrl.APP_STATUS != 1) {
            BaseUrl.changeNet(this);
        }

        String URI = getIntent().getStringExtra(FILE_URI);

        // 测量名称
        projectName = getIntent().getStringExtra("projectName");
        // 测量id
        projectId = getIntent().getLongExtra("projectId", 0);
        isMerge = getIntent().getBooleanExtra("isMerge", false);
        type = getIntent().getStringExtra("type");
        // initTitle runs first so that the progress dialog is already showing when the presenter
        // starts reading the file.
        initTitle();
        initSpinner();

        // The presenter is given the activity before startRead, so the read can call back into
        // this view.
        mPresenter.setActivity(this);
        mPresenter.startRead(URI);

        getGestureSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTitle() {
        setSupportActionBar(mToolbar);
        // The title is the project name with the plan suffix appended. If the extra was missing,
        // it starts with "null".
        setTitle(projectName + getString(R.string.xy_plan));
        // Arguments are an empty title, the "reading" message, indeterminate = true and cancelable
        // = false, so the user cannot dismiss the dialog until hideLoading or a later dismiss.
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.read_xy), true, false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the overridden onBackPressed, so it asks for
                // confirmation as well.
                onBackPressed();
            }
        });
    }

    private void initSpinner() {
        final String[] colors = getResources().getStringArray(R.array.colors);
        ArrayAdapter<String> colorsAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, colors);
        colorsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(colorsAdapter);
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen colour is passed to the presenter, and removeBitmap is then called
                // with -1 rather than a position.
                color = colors[position];
                mPresenter.setColor(color);
                mPresenter.removeBitmap(-1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final String[] pxs = getResources().getStringArray(R.array.pxs);
        ArrayAdapter<String> pxsAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, pxs);
        pxsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pxSpinner.setAdapter(pxsAdapter);
        pxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The crop view's scale is reset to 1 before the new pixel density is applied.
                mCropPicView.setScaleY(1f);
                mCropPicView.setScaleX(1f);
                // Each entry is parsed by stripping the "px/m" suffix; for example "50px/m"
                // becomes 50.0f. An entry that is not numeric after stripping throws
                // NumberFormatException.
                float newPx = Float.valueOf(pxs[position].replace("px/m", ""));
                mPresenter.setPx(newPx);
                // Unlike the colour listener, this passes the selected position to removeBitmap.
                mPresenter.removeBitmap(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getGestureSettings() {
        final SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DrawXyNewActivity.this);
        // When the preference has never been set, "3" is used, which gives THREE mode.
        String prefFingerCount = sharedPref.getString("gesture_list_preference", "3");

        // The mode is preset to DEFAULT so that any value other than "1", "2" or "3" ends in
        // DEFAULT.
        mode = GESTURE_MODE.DEFAULT;
        switch (prefFingerCount) {
            case "1":
                mode = GESTURE_MODE.DEFAULT;
                break;
            case "2":
                mode = GESTURE_MODE.TWO;
                break;
            case "3":
                mode = GESTURE_MODE.THREE;
                // In THREE mode the drag-parent toggle is hidden, and its click branch below makes
                // no change for that mode.
                ctvDragParent.setVisibility(View.GONE);
                break;
        }
        mCropPicView.setGestureMode(mode);
    }
    @OnClick({R.id.ok_img,R.id.ctv_cut_edge,R.id.ctv_drag_parent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_img:
                // A null result from cropBitmap means there is no crop to save, so the user is
                // prompted to cut and no dialog opens.
                Bitmap bitmap = mCropPicView.cropBitmap();
                if (bitmap == null) {
                    showMessage(getString(R.string.please_cut));
                    return;
                }
                showInputDialog(bitmap);
                break;
            case R.id.ctv_cut_edge:
                // In every mode the cut-edge toggle works the same way. If it was checked, both
                // toggles and both crop-view modes are turned off. Otherwise cut mode is turned on
                // and parent mode off, so the two modes are never on together.
                if (mode == GESTURE_MODE.DEFAULT) {
                    if (ctvCutEdge.isChecked()) {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(false);
                    } else {
                        ctvCutEdge.setChecked(true);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(true);
                        mCropPicView.setParentMode(false);
                    }
                } else if (mode == GESTURE_MODE.TWO) {
                    if (ctvCutEdge.isChecked()) {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(false);
                    } else {
                        ctvCutEdge.setChecked(true);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(true);
                        mCropPicView.setParentMode(false);
                    }
                } else {
                    if (ctvCutEdge.isChecked()) {
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(false);
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(false);
                    } else {
                        mCropPicView.setCutMode(true);
                        mCropPicView.setParentMode(false);
                        ctvCutEdge.setChecked(true);
                        ctvDragParent.setChecked(false);
                    }
                }
                break;
            case R.id.ctv_drag_parent:
                // The drag-parent toggle mirrors the cut-edge logic with the roles swapped. There
                // is no branch for THREE mode, so a click there changes nothing.
                if (mode == GESTURE_MODE.DEFAULT) {
                    if (ctvDragParent.isChecked()) {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(false);
                    } else {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(true);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(true);
                    }
                } else if (mode == GESTURE_MODE.TWO) {
                    if (ctvDragParent.isChecked()) {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(false);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(false);
                    } else {
                        ctvCutEdge.setChecked(false);
                        ctvDragParent.setChecked(true);
                        mCropPicView.setCutMode(false);
                        mCropPicView.setParentMode(true);
                    }
                }
                break;
        }
    }

    private void showInputDialog(final Bitmap bitmap) {
        // The name field is prefilled with the presenter's suggested name for projectId. The false
        // argument disallows empty input, and the input callback is left empty because the text is
        // read when the positive button is pressed.
        new MaterialDialog.Builder(this)
                .title(R.string.picture_name)
                .input(getString(R.string.picture_name_input), mPresenter.getPictureName(projectId),
                        false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull final MaterialDialog dialog, CharSequence input) {
                            }
                        })
                .positiveText(R.string.define)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    // The progress dialog is reused to show the "saving locally" message before
                    // the presenter's save starts.
                    setDialogStr(getString(R.string.save_local));
                    // Appending "" turns the EditText's Editable into a String.
                    String name = dialog.getInputEditText().getText() + "";
                    mPresenter.saveLocalPic(projectId, projectName, name, bitmap, isMerge);
                })
                .show().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void setBitmap(Bitmap mBitmap) {
        mCropPicView.setImageBitmap(mBitmap);
    }

    @Override
    public void setPxText(String px) {
        pxText.setText(px);
    }

    @Override
    public void setWhText(String wh) {
        whText.setText(wh);
    }

    @Override
    public void setDialogStr(String str) {
        // If the dialog is showing, only its message changes. Otherwise an existing dialog gets
        // the new message and is shown again, and a missing one is created with the same
        // non-cancelable settings as in initTitle.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(str);
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(this, "", str, true, false);
            } else if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(str);
                mProgressDialog.show();
            }
        }
    }

    @Override
    public <T> LifecycleTransformer<T> life() {
        // Returns RxLifecycle's transformer for this activity, so streams the presenter composes
        // with it stop at the matching lifecycle event.
        return bindToLifecycle();
    }

    /**
     * Left empty: this activity shows progress through setDialogStr instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. The positive button finishes the activity, and the negative
        // button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.not_cut_upload_is_out)
                .setPositiveButton(R.string.define, (di, i) -> finish())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        UiUtils.snackbarText(message);
    }

    @Override
    public void changeUi(int pxPerMetre) {
        if (pxPerMetre == 100) {
            pxSpinner.setSelection(0);
        } else if (pxPerMetre == 50) {
            pxSpinner.setSelection(1);
        } else if (pxPerMetre == 20) {
            pxSpinner.setSelection(2);
        } else if (pxPerMetre == 10) {
            pxSpinner.setSelection(3);
        } else if (pxPerMetre == 5) {
            pxSpinner.setSelection(4);
        } else if (pxPerMetre == 1) {
            pxSpinner.setSelection(5);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        // For type "tango" the result is announced with a RefreshImgEvent on the event bus.
        // Otherwise result code 20 is set for the caller. The activity finishes in both cases.
        if (type.equals("tango")) {
            EventBus.getDefault().post(new RefreshImgEvent());
        } else {
            setResult(20);
        }
        finish();
    }

    /**
     * Chosen from the gesture preference: "1" maps to DEFAULT, "2" to TWO and "3" to THREE.
     */
    public enum GESTURE_MODE {
        DEFAULT,
        TWO,
        THREE
    }
}
