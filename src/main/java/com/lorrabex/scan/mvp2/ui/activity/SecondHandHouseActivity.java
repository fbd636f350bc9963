/*
 * Edits the details of one second-hand house listing and sends them through a presenter.
 * initFragment reads a model id, a tag list and selected tag names from the launching intent. An
 * id of 0 means a new listing, which is filled from an empty bean and not fetched; any other id is
 * requested and arrives in getSecondHandDetailRet. Picker dialogs write choices straight into the
 * shared bean and its labels, text watchers keep the confirm button in step, and confirm validates
 * the input and then submits it. A successful save returns the tags and selected names to the
 * caller with SECOND_HAND_HOUSE_RESULT_CODE.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.manager.FlowLayoutManager;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.SecondHandHouseContract;
import com.lorrabex.scan.mvp2.model.entity.TagEntity;
import com.lorrabex.scan.mvp2.presenter.SecondHandHousePresenter;
import com.lorrabex.scan.mvp2.ui.adapter.ProjectEditTagsAdapter;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SecondHandHouseActivity extends BaseActivity<SecondHandHouseContract.Presenter>
        implements SecondHandHouseContract.View, ProjectEditTagsAdapter.OnItemClickListener {

    /**
     * Result code that setSecondHandDetailRet passes to setResult together with the tag extras.
     */
    public static final int SECOND_HAND_HOUSE_RESULT_CODE = 858;
    /**
     * House type choices. The room index is stored plus one, while hall and bath indexes are
     * stored as they are, so index 0 means one room but zero halls or baths.
     */
    private static final String[] HOUSE_TYPE_ROOM_ARRAY = new String[]{
            "1室", "2室", "3室", "4室", "5室"
    };
    private static final String[] HOUSE_TYPE_HALL_ARRAY = new String[]{
            "0厅", "1厅", "2厅", "3厅", "4厅"
    };
    private static final String[] HOUSE_TYPE_BATH_ARRAY = new String[]{
            "0卫", "1卫", "2卫", "3卫", "4卫"
    };
    /**
     * The orientation, decoration, property right and property type pickers store the chosen
     * string itself, looked up by position, not the index.
     */
    private static final String[] ORIENTATION_ARRAY = new String[]{
            "东", "南", "西", "北", "南北"
    };
    private static final String[] DECORATION_ARRAY = new String[]{
            "毛坯", "简单装修", "精装修", "豪华装修"
    };
    private static final String[] PROPERTY_RIGHT_ARRAY = new String[]{
            "商品房", "经济适用房", "公房", "其他"
    };
    private static final String[] PROPERTY_TYPE_ARRAY = new String[]{
            "普通住宅", "公寓", "别墅", "平房", "新里洋房", "老公房", "四合院", "排屋", "其他"
    };
    private static final int MAX_FLOOR_NUM = 50;
    /**
     * Static, but refilled by initFloorArray on every initFragment, which runs before the floor
     * picker can read it.
     */
    private static String[] FLOOR_ARRAY = null;

    /**
     * True when the intent carried no model id. In that case the presenter is never asked to
     * fetch, save or delete.
     */
    private boolean mInputForCreateWork;
    /**
     * The listing being edited, shared by every picker callback. It is null until
     * getSecondHandDetailRet runs; the pickers and delete return early while it is null, and
     * updateConfirmState keeps confirm disabled.
     */
    private SecondHandDetailBean mSecondHandDetailBean;

    /**
     * Each picker is built on its first tap and kept, so later taps show the same dialog again.
     * Its callback reads the bean field at confirm time.
     */
    private BottomSheetDialog mHouseTypePicker;
    private BottomSheetDialog mOrientationPicker;
    private BottomSheetDialog mDecorationPicker;
    private BottomSheetDialog mFloorPicker;
    private BottomSheetDialog mPropertyRightPicker;
    private BottomSheetDialog mPropertyTypePicker;

    private ProjectEditTagsAdapter mTagsAdapter;
    private ArrayList<TagEntity> mTagList;
    /**
     * Changed in place by onTagsItemClick and returned to the caller on a successful save.
     */
    private ArrayList<String> mSelectedTagList;

    @BindView(R.id.et_total_price)
    EditText etTotalPrice;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.tv_orientation)
    TextView tvOrientation;
    @BindView(R.id.tv_decoration)
    TextView tvDecoration;
    @BindView(R.id.tv_property_type)
    TextView tvPropertyType;
    @BindView(R.id.tv_property_right)
    TextView tvPropertyRight;
    @BindView(R.id.et_property_age)
    EditText etPropertyAge;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tags_recyclerview)
    RecyclerView mTagsRecyclerView;

    @Override
    public int getResId() {
        return R.layout.activity_secondhandhouse;
    }

    @Override
    public SecondHandHouseContract.Presenter setPresenter() {
        return new SecondHandHousePresenter(this);
    }

    @Override
    public void initFragment() {
        // Watchers are attached before any text is filled in, so each later setText also reruns
        // updateConfirmState.
        initFloorArray();
        initEditText();

        // A missing modelUid reads as 0L, the same as an explicit 0, and selects create mode.
        long modelUid = getIntent().getLongExtra("modelUid", 0L);
        mInputForCreateWork = (modelUid == 0L);
        mTagList = getIntent().getParcelableArrayListExtra("tags");
        mSelectedTagList = getIntent().getStringArrayListExtra("selectedTags");

        initTagsRecyclerview();

        if (mInputForCreateWork) {
            // In create mode an empty bean goes through the same path a fetched one takes, so the
            // form and confirm state are set up the same way.
            getSecondHandDetailRet(new SecondHandDetailBean());
        } else {
            // Without a network only a message is shown. The bean stays null, so the pickers,
            // delete and confirm stay inactive.
            if (WiFiUtil.isOpenNetwork(this)) {
                presenter.getSecondHandDetail(modelUid);
            } else {
                showMsg("网络连接错误");
            }
        }
    }

    private void initFloorArray() {
        // Index 0 is labelled -1 and indexes 1 to 49 by their own number, so there is no entry for
        // floor 0. For example, index 3 gives "3层".
        FLOOR_ARRAY = new String[MAX_FLOOR_NUM];
        for (int i = 0; i < MAX_FLOOR_NUM; i++) {
            if (i == 0) {
                FLOOR_ARRAY[i] = "-1层";
            } else {
                FLOOR_ARRAY[i] = i + "层";
            }
        }
    }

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
                // Price and area edits both gate the confirm button. Property age is optional, and
                // its watcher does nothing.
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

            }
        });
    }

    private void initTagsRecyclerview() {
        // The adapter is created only once and registers this activity for tag taps. A new
        // FlowLayoutManager is set on every call.
        if (null == mTagsAdapter) {
            mTagsAdapter = new ProjectEditTagsAdapter(mTagList);
            mTagsAdapter.setOnItemClickListener(this);
        }
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mTagsRecyclerView.setLayoutManager(layoutManager);
        mTagsRecyclerView.setAdapter(mTagsAdapter);
    }

    @Override
    public void getSecondHandDetailRet(SecondHandDetailBean bean) {
        // The bean is stored before any setText, because the watchers fired by those calls read it
        // in updateConfirmState.
        mSecondHandDetailBean = bean;

        etTotalPrice.setText(bean.getTotalPrice() == null ? "" : String.valueOf(bean.getTotalPrice()));
        etArea.setText(bean.getArea() == null ? "" : String.valueOf(bean.getArea()));
        tvHouseType.setText(bean.getHouseType() == null ? "" : bean.getHouseType());
        // The floor is shown in the same number-plus-层 form the floor picker uses, so a stored -1
        // shows as "-1层".
        tvFloor.setText(bean.getFloor() == null ? "" : String.format(Locale.CHINA, "%d层", bean.getFloor()));
        tvOrientation.setText(bean.getOrientation() == null ? "" : bean.getOrientation());
        tvPropertyRight.setText(bean.getPropertyRight() == null ? "" : bean.getPropertyRight());
        tvPropertyType.setText(bean.getPropertyType() == null ? "" : bean.getPropertyType());
        tvDecoration.setText(bean.getRenovation() == null ? "" : bean.getRenovation());
        etPropertyAge.setText(bean.getPropertyAge() == null ? "" : String.valueOf(bean.getPropertyAge()));

        updateConfirmState();
    }

    @Override
    public void deleteSecondHandDetailRet() {
        // Finishes without calling setResult, so no tag extras are returned after a delete.
        showMsg("删除成功");
        finish();
    }

    @Override
    public void setSecondHandDetailRet() {
        showMsg("修改成功");
        // Returns the same tag list and the selected names, as changed by tag taps, with result
        // code 858.
        setResult(SECOND_HAND_HOUSE_RESULT_CODE, new Intent()
                .putParcelableArrayListExtra("tags", this.mTagList)
                .putStringArrayListExtra("selectedTags", this.mSelectedTagList));
        finish();
    }

    @OnClick({R.id.btn_back, R.id.ll_house_type, R.id.tv_clean, R.id.ll_property_right, R.id.ll_property_type,
            R.id.ll_orientation, R.id.ll_decoration, R.id.ll_floor, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Hides the soft keyboard, if it is showing, before leaving the screen.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                onBackPressed();
                break;
            case R.id.ll_house_type:
                // Ignored until the bean is loaded, because the picker callback writes into it.
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mHouseTypePicker) {
                    mHouseTypePicker = AlpcerDialogs.showTriplePicker(this, new AlpcerDialogs.TriplePickerCallback() {
                        @Override
                        public void onConfirm(int roomNumIndex, int hallNumIndex, int bathroomNumIndex) {
                            // Indexes 1, 0, 1 are stored as 2, 0, 1 and give the label "2室0厅1卫".
                            mSecondHandDetailBean.setRoomNum(roomNumIndex + 1);
                            mSecondHandDetailBean.setHallNum(hallNumIndex);
                            mSecondHandDetailBean.setBathroomNum(bathroomNumIndex);
                            tvHouseType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫",
                                    mSecondHandDetailBean.getRoomNum(),
                                    mSecondHandDetailBean.getHallNum(),
                                    mSecondHandDetailBean.getBathroomNum()));
                            // Only this picker reruns updateConfirmState, because the room, hall
                            // and bath counts are the bean fields that gate the button.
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
            case R.id.ll_orientation:
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mOrientationPicker) {
                    mOrientationPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int position) {
                            // The chosen string is stored in the bean, and the label is then set
                            // from the bean.
                            mSecondHandDetailBean.setOrientation(ORIENTATION_ARRAY[position]);
                            tvOrientation.setText(mSecondHandDetailBean.getOrientation());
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
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mDecorationPicker) {
                    mDecorationPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int position) {
                            mSecondHandDetailBean.setRenovation(DECORATION_ARRAY[position]);
                            tvDecoration.setText(mSecondHandDetailBean.getRenovation());
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, DECORATION_ARRAY);
                } else {
                    mDecorationPicker.show();
                }
                break;
            case R.id.tv_clean:
                if (null == mSecondHandDetailBean) {
                    return;
                }
                // Asks for confirmation first; only the dialog's confirm action leads to a delete.
                AlpcerDialogs.showConfirmDialogSingleton(this, "提示", "是否删除该房源信息", "确认", new AlpcerDialogs.ConfirmCallback() {
                    @Override
                    public void onConfirmClick() {
                        // In create mode nothing is stored yet, so no request is sent.
                        if (mInputForCreateWork) {
                            deleteSecondHandDetailRet();
                            return;
                        }
                        // In edit mode the delete goes through the presenter, identified by the
                        // listing's uid.
                        presenter.deleteSecondHandDetail(mSecondHandDetailBean.getUid());
                    }
                });
                break;
            case R.id.ll_floor:
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mFloorPicker) {
                    mFloorPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int position) {
                            // Position 0 is stored as floor -1 and any other position as itself,
                            // matching FLOOR_ARRAY. For example, position 0 gives -1 and "-1层",
                            // and position 12 gives 12 and "12层".
                            mSecondHandDetailBean.setFloor(position == 0 ? -1 : position);
                            tvFloor.setText(FLOOR_ARRAY[position]);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, FLOOR_ARRAY);
                } else {
                    mFloorPicker.show();
                }
                break;
            case R.id.ll_property_right:
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mPropertyRightPicker) {
                    mPropertyRightPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int position) {
                            mSecondHandDetailBean.setPropertyRight(PROPERTY_RIGHT_ARRAY[position]);
                            tvPropertyRight.setText(mSecondHandDetailBean.getPropertyRight());
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, PROPERTY_RIGHT_ARRAY);
                } else {
                    mPropertyRightPicker.show();
                }
                break;
            case R.id.ll_property_type:
                if (null == mSecondHandDetailBean) {
                    return;
                }
                if (null == mPropertyTypePicker) {
                    mPropertyTypePicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback() {
                        @Override
                        public void onConfirm(int position) {
                            mSecondHandDetailBean.setPropertyType(PROPERTY_TYPE_ARRAY[position]);
                            tvPropertyType.setText(mSecondHandDetailBean.getPropertyType());
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, PROPERTY_TYPE_ARRAY);
                } else {
                    mPropertyTypePicker.show();
                }
                break;
            case R.id.tv_confirm:
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                String totalPrice = etTotalPrice.getText().toString().trim();
                // Area is checked with the same validator as the price, so both must pass
                // ToolUtils.isValidPrice.
                if (!ToolUtils.isValidPrice(totalPrice)) {
                    showMsg("无效的价格，请重新输入");
                    return;
                }
                String area = etArea.getText().toString().trim();
                if (!ToolUtils.isValidPrice(area)) {
                    showMsg("无效的面积，请重新输入");
                    return;
                }
                String age = etPropertyAge.getText().toString().trim();
                // A parse error from Float.valueOf or Integer.valueOf is caught, its message is
                // shown and the form stays open. A blank age leaves the bean's previous age as it
                // was.
                try {
                    mSecondHandDetailBean.setTotalPrice(Float.valueOf(totalPrice));
                    mSecondHandDetailBean.setArea(Float.valueOf(area));
                    if (!TextUtils.isEmpty(age)) {
                        mSecondHandDetailBean.setPropertyAge(Integer.valueOf(age));
                    }
                } catch (Exception e) {
                    showMsg(e.getMessage());
                    return;
                }
                // In create mode the parsed values stay in the bean only, and the screen remains
                // open.
                if (mInputForCreateWork) {
                    // 正在新建项目或工况
                    return;
                }
                // Sends every field of the bean, with the listing's uid, through the presenter;
                // setSecondHandDetailRet is the view callback that sets the result and finishes.
                presenter.setSecondHandDetail(mSecondHandDetailBean.getUid(),
                        mSecondHandDetailBean.getTotalPrice(),
                        mSecondHandDetailBean.getArea(),
                        mSecondHandDetailBean.getRoomNum(),
                        mSecondHandDetailBean.getHallNum(),
                        mSecondHandDetailBean.getBathroomNum(),
                        mSecondHandDetailBean.getOrientation(),
                        mSecondHandDetailBean.getRenovation(),
                        mSecondHandDetailBean.getFloor(),
                        mSecondHandDetailBean.getPropertyRight(),
                        mSecondHandDetailBean.getPropertyType(),
                        mSecondHandDetailBean.getPropertyAge());
                break;
        }
    }

    /**
     * Enables confirm only when a bean exists, price and area are non-blank after trimming, and
     * the room, hall and bath counts are set; the other choices are optional. For example, price
     * "120" with an empty area keeps the button disabled.
     */
    private void updateConfirmState() {
        if (null == mSecondHandDetailBean) {
            tvConfirm.setEnabled(false);
            return;
        }
        String totalPrice = etTotalPrice.getText().toString().trim();
        String area = etArea.getText().toString().trim();
        if (!TextUtils.isEmpty(totalPrice)
                && !TextUtils.isEmpty(area)
                && null != mSecondHandDetailBean.getRoomNum()
                && null != mSecondHandDetailBean.getHallNum()
                && null != mSecondHandDetailBean.getBathroomNum()) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    @Override
    public void onTagsItemClick(int position, boolean selected) {
        if (selected) {
            // Selection is tracked by tag name. Removing drops only the first equal name, and a
            // tag reported as selected twice is added twice.
            this.mSelectedTagList.add(mTagList.get(position).name);
        } else {
            this.mSelectedTagList.remove(mTagList.get(position).name);
        }
    }

}
