/*
 * Edits the rental details of the item named by the "modelUid" intent extra. initData asks the
 * presenter to load the record, and getRentingDetailRet stores the returned bean and fills the
 * form. The pickers and the price field then write back into that same bean, which is the state
 * every handler shares; each picker tap returns early until the bean has arrived.
 * updateConfirmState enables the confirm button only when the price, the room, hall and bath
 * counts and the rental mode are all present. Confirm checks the price, stores it in the bean and
 * sends every field to the presenter, whose success callback sets the result code and closes the
 * screen.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerRentingHouseComponent;
import com.lorrabex.scan.di.module.RentingHouseModule;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.mvp.contract.RentingHouseContract;
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp.presenter.RentingHousePresenter;
import com.lorrabex.scan.utils.KeyboardUtils;
import com.lorrabex.scan.utils.Util;
import com.lorrabex.scan.utils.WiFiUtil;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;

import java.util.Locale;

public class RentingHouseActivity extends BaseActivity<RentingHousePresenter> implements RentingHouseContract.View {

    /**
     * Passed to setResult after a successful save, so the launching screen can tell that the
     * details were changed.
     */
    public static final int RENTING_HOUSE_RESULT_CODE = 0x0359;

    @BindView(R.id.et_monthly_price)
    EditText etMonthlyPrice;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_renting_type)
    TextView tvRentingType;
    @BindView(R.id.tv_orientation)
    TextView tvOrientation;
    @BindView(R.id.tv_decoration)
    TextView tvDecoration;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_monthly_price_unit)
    TextView tvMonthlyPriceUnit;

    /**
     * Null until getRentingDetailRet runs. The pickers write into it directly, and confirm reads
     * every field it sends from it.
     */
    private RentingDetailBean mRentingDetailBean;

    /**
     * Each picker dialog is built on the first tap of its row and stored; later taps call show()
     * on the same instance.
     */
    private BottomSheetDialog mHouseTypePicker;
    /**
     * Column labels for the house type picker. onConfirm turns the index chosen in each column
     * into a count, so the order of these entries must match that arithmetic.
     */
    private static final String[] HOUSE_TYPE_ROOM_ARRAY = {"1室", "2室", "3室", "4室", "5室"};
    private static final String[] HOUSE_TYPE_HALL_ARRAY = {"0厅", "1厅", "2厅", "3厅", "4厅"};
    private static final String[] HOUSE_TYPE_BATH_ARRAY = {"0卫", "1卫", "2卫", "3卫", "4卫"};

    /**
     * The chosen label itself is stored as the rental mode, so these exact strings are what the
     * presenter sends.
     */
    private static final String[] RENTING_TYPE_ARRAY = {"单间出租", "整套出租"};
    private BottomSheetDialog mRentingTypePicker;

    /**
     * As with the rental mode, the chosen orientation and decoration labels are stored verbatim in
     * the bean.
     */
    private static final String[] ORIENTATION_ARRAY = {"东", "南", "西", "北", "南北"};
    private BottomSheetDialog mOrientationPicker;

    private static final String[] DECORATION_ARRAY = {"毛坯", "简单装修", "精装修", "豪华装修"};
    private BottomSheetDialog mDecorationPicker;


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this view in the module and injects mPresenter, which
        // initData uses right away.
        DaggerRentingHouseComponent.builder()
                .appComponent(appComponent)
                .rentingHouseModule(new RentingHouseModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_renting_house;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initEditText();
        // Defaults to 0 when the extra is absent, and is passed unchanged to the presenter.
        long modelUid = getIntent().getLongExtra("modelUid", 0L);
        // Without a network only a message is shown. The bean then stays null, so every picker tap
        // is ignored and confirm never becomes enabled through updateConfirmState.
        if (WiFiUtil.isOpenNetwork(this)) {
            mPresenter.getRentingDetail(modelUid);
        } else {
            showMessage("网络连接错误");
        }
    }

    private void initEditText() {
        // Recomputes the unit label and the confirm state on every edit, including the setText
        // done in getRentingDetailRet.
        etMonthlyPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so whitespace-only input counts as empty and hides
                // the unit.
                if (etMonthlyPrice.getText().toString().trim().length() > 0) {
                    tvMonthlyPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    tvMonthlyPriceUnit.setVisibility(View.GONE);
                }
                updateConfirmState();
            }
        });
    }

    /**
     * Loading and hiding loading are no-ops on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Messages are shown as a snackbar through UiUtils rather than as a toast.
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

    @OnClick({R.id.btn_back, R.id.ll_house_type, R.id.ll_renting_type, R.id.ll_orientation,
            R.id.ll_decoration, R.id.tv_confirm})
    public void onClick(View view) {
        // All six clicks arrive here through the listeners that the binding class attaches.
        switch (view.getId()) {
            case R.id.btn_back:
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                onBackPressed();
                break;
            case R.id.ll_house_type:
                // Taps made before the record has loaded are ignored.
                if (mRentingDetailBean == null) {
                    return;
                }
                // The helper builds the dialog and returns it. Keeping the instance means later
                // taps only reshow it.
                if (mHouseTypePicker == null) {
                    mHouseTypePicker = AlpcerDialogs.showTriplePicker(this, new AlpcerDialogs.TriplePickerCallback() {
                        @Override
                        public void onConfirm(int firstIdx, int secondIdx, int thirdIdx) {
                            // room options start at 1, hall and bath options at 0
                            mRentingDetailBean.setRoomNum(firstIdx + 1);
                            mRentingDetailBean.setHallNum(secondIdx);
                            mRentingDetailBean.setBathroomNum(thirdIdx);
                            // Example: choosing the first room entry, the third hall entry and the
                            // second bath entry gives indices 0, 2 and 1. These are stored as 1, 2
                            // and 1 and shown as 1室2厅1卫.
                            tvHouseType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫",
                                    mRentingDetailBean.getRoomNum(),
                                    mRentingDetailBean.getHallNum(),
                                    mRentingDetailBean.getBathroomNum()));
                            // The house type counts are required fields, so the button state may
                            // change here.
                            updateConfirmState();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, HOUSE_TYPE_ROOM_ARRAY, HOUSE_TYPE_HALL_ARRAY, HOUSE_TYPE_BATH_ARRAY);
                } else {
                    mHouseTypePicker.show();
                }
                break;
            case R.id.ll_renting_type:
                if (mRentingDetailBean == null) {
                    return;
                }
                if (mRentingTypePicker == null) {
                    mRentingTypePicker = AlpcerDialogs.showSinglePicker(this, null,
                            new AlpcerDialogs.PickerCallback() {
                                @Override
                                public void onConfirm(int selectIdx) {
                                    // The label at the chosen index is stored; index 1 stores
                                    // "整套出租".
                                    mRentingDetailBean.setRentalMode(RENTING_TYPE_ARRAY[selectIdx]);
                                    tvRentingType.setText(mRentingDetailBean.getRentalMode());
                                    updateConfirmState();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, RENTING_TYPE_ARRAY);
                } else {
                    mRentingTypePicker.show();
                }
                break;
            case R.id.ll_orientation:
                if (mRentingDetailBean == null) {
                    return;
                }
                if (mOrientationPicker == null) {
                    mOrientationPicker = AlpcerDialogs.showSinglePicker(this, null,
                            new AlpcerDialogs.PickerCallback() {
                                @Override
                                public void onConfirm(int selectIdx) {
                                    // Orientation is not one of the fields updateConfirmState
                                    // checks, so this handler leaves the button state alone.
                                    mRentingDetailBean.setOrientation(ORIENTATION_ARRAY[selectIdx]);
                                    tvOrientation.setText(mRentingDetailBean.getOrientation());
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, ORIENTATION_ARRAY);
                } else {
                    mOrientationPicker.show();
                }
                break;
            case R.id.ll_decoration:
                if (mRentingDetailBean == null) {
                    return;
                }
                if (mDecorationPicker == null) {
                    mDecorationPicker = AlpcerDialogs.showSinglePicker(this, null,
                            new AlpcerDialogs.PickerCallback() {
                                @Override
                                public void onConfirm(int selectIdx) {
                                    // Decoration is optional as well, so the confirm state is not
                                    // recomputed here.
                                    mRentingDetailBean.setRenovation(DECORATION_ARRAY[selectIdx]);
                                    tvDecoration.setText(mRentingDetailBean.getRenovation());
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, DECORATION_ARRAY);
                } else {
                    mDecorationPicker.show();
                }
                break;
            case R.id.tv_confirm:
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // The keyboard is hidden first, so the message stays visible if validation fails.
                String inputRentPrice = etMonthlyPrice.getText().toString().trim();
                // Invalid prices are rejected before parsing, and the bean is left untouched.
                if (!Util.isValidPrice(inputRentPrice)) {
                    showMessage("无效的价格，请重新输入");
                    return;
                }
                // If parsing still throws, the exception message is shown and nothing is sent.
                try {
                    mRentingDetailBean.setRentalPrice(Float.valueOf(inputRentPrice));
                } catch (Exception e) {
                    showMessage(e.getMessage());
                    return;
                }

                // Sends the bean's current fields, including the optional ones. The screen stays
                // open until setRentingDetailRet reports success.
                mPresenter.setRentingDetail(mRentingDetailBean.getUid(),
                        mRentingDetailBean.getRentalPrice(),
                        mRentingDetailBean.getRentalMode(),
                        mRentingDetailBean.getRoomNum(),
                        mRentingDetailBean.getHallNum(),
                        mRentingDetailBean.getBathroomNum(),
                        mRentingDetailBean.getOrientation(),
                        mRentingDetailBean.getRenovation());
                break;
        }
    }

    /**
     * Orientation and decoration are optional. Example: a loaded bean whose price text is "2000"
     * but whose rental mode is null stays disabled until a renting type is picked.
     */
    private void updateConfirmState() {
        // Disabled while there is no record, because confirm reads every field from the bean.
        if (mRentingDetailBean == null) {
            tvConfirm.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(etMonthlyPrice.getText().toString().trim())
                || mRentingDetailBean.getRoomNum() == null
                || mRentingDetailBean.getHallNum() == null
                || mRentingDetailBean.getBathroomNum() == null
                || mRentingDetailBean.getRentalMode() == null) {
            tvConfirm.setEnabled(false);
        } else {
            tvConfirm.setEnabled(true);
        }
    }

    @Override
    public void getRentingDetailRet(RentingDetailBean bean) {
        // The pickers read this field when they confirm, so any dialog already created writes into
        // the new bean. Each null field is shown as empty text.
        mRentingDetailBean = bean;
        // This setText fires the text watcher, which toggles the unit and checks the confirm state
        // early. The final updateConfirmState call sees all fields filled.
        etMonthlyPrice.setText(mRentingDetailBean.getRentalPrice() == null ? "" :
                String.valueOf(mRentingDetailBean.getRentalPrice()));
        // The label comes from the bean's house type string, while the picker writes the three
        // separate counts.
        tvHouseType.setText(mRentingDetailBean.getHouseType() == null ? "" :
                mRentingDetailBean.getHouseType());
        tvRentingType.setText(mRentingDetailBean.getRentalMode() == null ? "" :
                mRentingDetailBean.getRentalMode());
        tvOrientation.setText(mRentingDetailBean.getOrientation() == null ? "" :
                mRentingDetailBean.getOrientation());
        tvDecoration.setText(mRentingDetailBean.getRenovation() == null ? "" :
                mRentingDetailBean.getRenovation());
        updateConfirmState();
    }

    @Override
    public void setRentingDetailRet() {
        // Reports the save to the caller and then finishes the activity.
        setResult(RENTING_HOUSE_RESULT_CODE);
        killMyself();
    }
}
