/*
 * Lets the user view and edit the second-hand housing details of one record. initData reads a
 * "modelUid" extra and asks the presenter for that record. The presenter's getSecondHandDetailRet
 * then fills the form and stores the bean that every later edit writes into. Text watchers show
 * each unit label only when its field is non-empty and keep the confirm button in step with the
 * required inputs. Row taps open bottom-sheet pickers whose choices are written to the bean and to
 * the row label. Confirm parses the typed numbers and sends every bean value to the presenter, and
 * setSecondHandDetailRet then returns result code 858 and closes.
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
import com.lorrabex.scan.di.component.DaggerSecondHandHouseComponent;
import com.lorrabex.scan.di.module.SecondHandHouseModule;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.mvp.contract.SecondHandHouseContract;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;
import com.lorrabex.scan.mvp.presenter.SecondHandHousePresenter;
import com.lorrabex.scan.utils.KeyboardUtils;
import com.lorrabex.scan.utils.Util;
import com.lorrabex.scan.utils.WiFiUtil;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;

import java.util.Locale;

public class SecondHandHouseActivity extends BaseActivity<SecondHandHousePresenter> implements SecondHandHouseContract.View {
    /**
     * Passed to setResult after a successful save, so the starting activity can check for it when
     * the result comes back.
     */
    public final static int SECOND_HAND_HOUSE_RESULT_CODE = 858;

    /**
     * Size of FLOOR_ARRAY: 50 entries, the first for floor -1 and the rest for floors 1 to 49.
     */
    private final static int MAX_FLOOR_NUM = 50;            //  最大楼层数量
    /**
     * Filled by initFloorArray on each initData rather than once statically, and shared by all
     * instances, which see the array built last.
     */
    private static String[] FLOOR_ARRAY;
    /**
     * Picker columns whose index onClick turns into a count: room index 0 means 1 room, while hall
     * and bath index 0 mean none, matching the labels.
     */
    private final static String[] HOUSE_TYPE_ROOM_ARRAY = {"1室", "2室", "3室", "4室", "5室"};
    private final static String[] HOUSE_TYPE_HALL_ARRAY = {"0厅", "1厅", "2厅", "3厅", "4厅"};
    private final static String[] HOUSE_TYPE_BATH_ARRAY = {"0卫", "1卫", "2卫", "3卫", "4卫"};
    /**
     * The chosen entry's text, not its index, is stored in the bean and shown; the decoration,
     * property right and property type arrays work the same way.
     */
    private final static String[] ORIENTATION_ARRAY = {"东", "南", "西", "北", "南北"};
    private final static String[] DECORATION_ARRAY = {"毛坯", "简单装修", "精装修", "豪华装修"};
    private final static String[] PROPERTY_RIGHT_ARRAY = {"商品房", "经济适用房", "公房", "其他"};
    private final static String[] PROPERTY_TYPE_ARRAY = {"普通住宅", "公寓", "别墅", "平房", "新里洋房", "老公房", "四合院", "排屋", "其他"};
    @BindView(R.id.et_total_price)
    EditText etTotalPrice;          //  总价
    @BindView(R.id.tv_total_price_unit)
    TextView tvTotalPriceUnit;         //  总价单位
    @BindView(R.id.et_area)
    EditText etArea;                //  面积
    @BindView(R.id.tv_area_unit)
    TextView tvAreaUnit;                //  面积单位
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;           //  户型
    @BindView(R.id.tv_orientation)
    TextView tvOrientation;         //  朝向
    @BindView(R.id.tv_floor)
    TextView tvFloor;               //  楼层
    @BindView(R.id.tv_property_right)
    TextView tvPropertyRight;       //  权属
    @BindView(R.id.tv_property_type)
    TextView tvPropertyType;        //  物业类型
    @BindView(R.id.tv_decoration)
    TextView tvDecoration;          //  装修程度, 毛坯/简单装修/精装修/豪华装修
    @BindView(R.id.et_property_age)
    EditText etPropertyAge;            //  产权年限
    @BindView(R.id.tv_property_age_unit)
    TextView tvPropertyAgeUnit;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Each picker stays null until its row is first tapped and is then kept, so later taps reuse
     * the same dialog and callback.
     */
    private BottomSheetDialog mHouseTypePicker;         //  室/厅/卫 三列选择
    private BottomSheetDialog mOrientationPicker;
    private BottomSheetDialog mFloorPicker;
    private BottomSheetDialog mPropertyRightPicker;

    private BottomSheetDialog mPropertyTypePicker;
    private BottomSheetDialog mDecorationPicker;

    /**
     * Null until getSecondHandDetailRet runs. Picker callbacks, updateConfirmState and confirm all
     * read or write this one object, and confirm sends its values.
     */
    private SecondHandDetailBean mSecondHandDetailBean;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component from the app component and a module given this view, then injects
        // this activity, which supplies the mPresenter used by initData and confirm.
        DaggerSecondHandHouseComponent //如找不到该类,请编译一下工程
                .builder()
                .appComponent(appComponent)
                .secondHandHouseModule(new SecondHandHouseModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Labels and watchers are set up before the request, so the watchers already exist when
        // getSecondHandDetailRet sets the loaded text.
        initFloorArray();
        initEditText();
        // Defaults to 0 when the extra is absent and is passed to the presenter unchanged.
        long modelUid = getIntent().getLongExtra("modelUid", 0L);
        if(WiFiUtil.isOpenNetwork(this)) {
            mPresenter.getSecondHandDetail(modelUid);
        }else {
            // No request is made here, so the bean stays null and picker taps do nothing.
            showMessage("网络连接错误");
        }

    }

    /**
     * Index 0 gets "-1层" and each index i from 1 to 49 gets "i层"; for example, index 3 gives "3层".
     * With no ground-floor label, index and floor number agree except at 0, which the floor picker
     * maps to -1.
     */
    private void initFloorArray() {
        FLOOR_ARRAY = new String[MAX_FLOOR_NUM];
        for(int i = 0; i<MAX_FLOOR_NUM; i++) {
            if(i == 0) {
                FLOOR_ARRAY[i] = "-1层";
            }else {
                FLOOR_ARRAY[i] = i + "层";
            }
        }
    }

    /**
     * Price and area are required fields, so their watchers also refresh the confirm button;
     * property age is optional, so its watcher only toggles the unit label.
     */
    private void initEditText() {
        etTotalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so whitespace-only input counts as empty: "  " hides the unit
                // and disables confirm.
                if(etTotalPrice.getText().toString().trim().length() > 0) {
                    tvTotalPriceUnit.setVisibility(View.VISIBLE);
                }else {
                    tvTotalPriceUnit.setVisibility(View.GONE);
                }
                updateConfirmState();
            }
        });
        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etArea.getText().toString().trim().length() > 0) {
                    tvAreaUnit.setVisibility(View.VISIBLE);
                }else {
                    tvAreaUnit.setVisibility(View.GONE);
                }
                updateConfirmState();
            }
        });
        etPropertyAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etPropertyAge.getText().toString().trim().length() > 0) {
                    tvPropertyAgeUnit.setVisibility(View.VISIBLE);
                }else {
                    tvPropertyAgeUnit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_second_hand_house;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message is rejected here; anything else is shown in a snackbar.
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

    @OnClick({R.id.btn_back, R.id.ll_house_type, R.id.ll_orientation, R.id.ll_floor, R.id.ll_property_right, R.id.ll_property_type, R.id.ll_decoration, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: //  隐藏软键盘并返回
                if(KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                onBackPressed();
                break;
            case R.id.ll_house_type: {//  房屋类型
                // Pickers write into the bean, so taps before the record loads are ignored; the
                // other picker rows repeat this guard.
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mHouseTypePicker == null) {
                    mHouseTypePicker = AlpcerDialogs.showTriplePicker(this, new AlpcerDialogs.TriplePickerCallback() {
                        @Override
                        public void onConfirm(int selectRoomIndex, int selectHallIndex, int selectBathRoomIndex) {
                            // Indexes become counts: the room index gets 1 added because its
                            // labels start at "1室", while hall and bath are used as they are. For
                            // example, indexes 2, 1, 1 give counts 3, 1, 1 and the label "3室1厅1卫".
                            mSecondHandDetailBean.setRoomNum(selectRoomIndex+1);
                            mSecondHandDetailBean.setHallNum(selectHallIndex);
                            mSecondHandDetailBean.setBathroomNum(selectBathRoomIndex);
                            // Locale.CHINA fixes the digits used by %d, so the label does not
                            // depend on the device locale.
                            tvHouseType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫", mSecondHandDetailBean.getRoomNum(), mSecondHandDetailBean.getHallNum(), mSecondHandDetailBean.getBathroomNum()));
                            // Room, hall and bath counts are required for confirm, so this choice
                            // refreshes the button; the other pickers don't.
                            updateConfirmState();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, HOUSE_TYPE_ROOM_ARRAY, HOUSE_TYPE_HALL_ARRAY, HOUSE_TYPE_BATH_ARRAY);
                }else {
                    mHouseTypePicker.show();
                }
                break;
            }

            case R.id.ll_orientation: {//   朝向
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mOrientationPicker == null) {
                    mOrientationPicker = AlpcerDialogs.showSinglePicker(this, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int selectIndex) {
                            mSecondHandDetailBean.setOrientation(ORIENTATION_ARRAY[selectIndex]);
                            tvOrientation.setText(mSecondHandDetailBean.getOrientation());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, ORIENTATION_ARRAY);

                }else {
                    mOrientationPicker.show();
                }

                break;
            }

            case R.id.ll_decoration: {//  装修档次
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mDecorationPicker == null) {
                    mDecorationPicker = AlpcerDialogs.showSinglePicker(this, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int selectIndex) {
                            mSecondHandDetailBean.setRenovation(DECORATION_ARRAY[selectIndex]);
                            tvDecoration.setText(mSecondHandDetailBean.getRenovation());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, DECORATION_ARRAY);
                }else {
                    mDecorationPicker.show();
                }

                break;
            }

            case R.id.ll_floor: {//  层数
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mFloorPicker == null) {
                    mFloorPicker = AlpcerDialogs.showSinglePicker(this, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int selectIndex) {
                            // Index 0 ("-1层") is stored as floor -1 and any other index as that
                            // floor; for example, index 12 stores 12 and shows "12层".
                            mSecondHandDetailBean.setFloor(selectIndex == 0 ? -1 : selectIndex);
                            tvFloor.setText(FLOOR_ARRAY[selectIndex]);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, FLOOR_ARRAY);
                }else {
                    mFloorPicker.show();
                }

                break;
            }

            case R.id.ll_property_right: //  权属
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mPropertyRightPicker == null) {
                    mPropertyRightPicker = AlpcerDialogs.showSinglePicker(this, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int selectIndex) {
                            mSecondHandDetailBean.setPropertyRight(PROPERTY_RIGHT_ARRAY[selectIndex]);
                            tvPropertyRight.setText(mSecondHandDetailBean.getPropertyRight());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, PROPERTY_RIGHT_ARRAY);
                }else {
                    mPropertyRightPicker.show();
                }

                break;
            case R.id.ll_property_type:  //  物业类型
                if(mSecondHandDetailBean == null) {
                    break;
                }
                if(mPropertyTypePicker == null) {
                    mPropertyTypePicker = AlpcerDialogs.showSinglePicker(this, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int selectIndex) {
                            mSecondHandDetailBean.setPropertyType(PROPERTY_TYPE_ARRAY[selectIndex]);
                            tvPropertyType.setText(mSecondHandDetailBean.getPropertyType());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, PROPERTY_TYPE_ARRAY);
                }else {
                    mPropertyTypePicker.show();
                }

                break;
            case R.id.tv_confirm: {  //  确定修改
                // The keyboard is closed first. Price and area are then checked in order, and the
                // first invalid one shows its message and stops before anything reaches the
                // presenter.
                if(KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                String totalPrice = etTotalPrice.getText().toString().trim();
                if(!Util.isValidPrice(totalPrice)) {
                    showMessage("无效的价格，请重新输入");
                    return ;
                }
                String area = etArea.getText().toString().trim();
                if(!Util.isValidPrice(area)) {
                    showMessage("无效的面积，请重新输入");
                    return ;
                }
                String propertyAge = etPropertyAge.getText().toString().trim();
                // Values are written into the bean one at a time, so if area fails to parse after
                // total price succeeded, the bean already holds the new price. An empty property
                // age keeps the bean's current value. Any parse exception, such as "12a" for age,
                // shows its message and stops.
                try{
                    mSecondHandDetailBean.setTotalPrice(Float.valueOf(totalPrice));
                    mSecondHandDetailBean.setArea(Float.valueOf(area));
                    if(!TextUtils.isEmpty(propertyAge)) {
                        mSecondHandDetailBean.setPropertyAge(Integer.valueOf(propertyAge));
                    }

                }catch (Exception e) {
                    showMessage(e.getMessage());
                    return ;
                }
                // Sends every bean value keyed by the bean's uid, including picker choices and
                // values loaded earlier. A successful save comes back through
                // setSecondHandDetailRet.
                mPresenter.setSecondHandDetail(mSecondHandDetailBean.getUid(), mSecondHandDetailBean.getTotalPrice(),
                        mSecondHandDetailBean.getArea(), mSecondHandDetailBean.getRoomNum(), mSecondHandDetailBean.getHallNum(), mSecondHandDetailBean.getBathroomNum(),
                        mSecondHandDetailBean.getOrientation(), mSecondHandDetailBean.getRenovation(), mSecondHandDetailBean.getFloor(), mSecondHandDetailBean.getPropertyRight(),
                        mSecondHandDetailBean.getPropertyType(), mSecondHandDetailBean.getPropertyAge());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Confirm is enabled only when the record is loaded, trimmed price and area are non-empty, and
     * room, hall and bath counts are all set. Orientation, floor, decoration, property fields and
     * age aren't required. For example, a record with no room count keeps confirm disabled until
     * the house type picker is confirmed.
     */
    private void updateConfirmState() {
        if(mSecondHandDetailBean == null) {
            tvConfirm.setEnabled(false);
            return;
        }
        if(TextUtils.isEmpty(etTotalPrice.getText().toString().trim()) || TextUtils.isEmpty(etArea.getText().toString().trim()) || mSecondHandDetailBean.getRoomNum() == null || mSecondHandDetailBean.getHallNum() == null || mSecondHandDetailBean.getBathroomNum() == null) {
            tvConfirm.setEnabled(false);
        }else {
            tvConfirm.setEnabled(true);
        }

    }

    @Override
    public void getSecondHandDetailRet(SecondHandDetailBean secondHandDetailBean) {
        // Stored before the setText calls, because setting price and area text fires their
        // watchers, which call updateConfirmState and read this bean.
        this.mSecondHandDetailBean = secondHandDetailBean;
        // Total price and area keep their decimals, e.g. "123.9" and "85.5", and confirm then
        // parses that text.
        etTotalPrice.setText(secondHandDetailBean.getTotalPrice() == null ? "" : String.valueOf(secondHandDetailBean.getTotalPrice()));
        etArea.setText(secondHandDetailBean.getArea() == null ? "" : String.valueOf(secondHandDetailBean.getArea()));
        // On load the label comes from the bean's house type text, while picker edits rebuild it
        // from the three counts.
        tvHouseType.setText(secondHandDetailBean.getHouseType() == null ? "" : secondHandDetailBean.getHouseType());
        // The stored number is shown as "%d层", so -1 shows "-1层", the same as the picker's first
        // label.
        tvFloor.setText(secondHandDetailBean.getFloor() == null ? "" : String.format(Locale.CHINA, "%d层", secondHandDetailBean.getFloor()));
        tvOrientation.setText(secondHandDetailBean.getOrientation() == null ? "" : secondHandDetailBean.getOrientation());
        tvPropertyRight.setText(secondHandDetailBean.getPropertyRight() == null ? "" : secondHandDetailBean.getPropertyRight());
        tvPropertyType.setText(secondHandDetailBean.getPropertyType() == null ? "" : secondHandDetailBean.getPropertyType());
        tvDecoration.setText(secondHandDetailBean.getRenovation() == null ? "" : secondHandDetailBean.getRenovation());
        etPropertyAge.setText(secondHandDetailBean.getPropertyAge() == null ? "" : String.valueOf(secondHandDetailBean.getPropertyAge()));

        // Runs once more after all fields are filled, which covers the room, hall and bath counts
        // that no watcher checks.
        updateConfirmState();
    }

    @Override
    public void setSecondHandDetailRet() {
        // The result is set before finishing so that it reaches the caller.
        setResult(SECOND_HAND_HOUSE_RESULT_CODE);
        killMyself();
    }
}
