/*
 * Edits the rental details of one listing: monthly price, area, room, hall and bath counts, rental
 * mode, orientation and decoration, plus a selection of tags. The intent's "modelUid" picks the
 * mode. A value of 0 means create mode, where an empty RentingDetailBean is filled locally; any
 * other value loads the listing through the presenter, which replies via getRentingDetailRet. Text
 * watchers and picker callbacks write into mRentingDetailBean and re-check which fields are set to
 * enable the confirm button. Confirm validates the input and, outside create mode, sends the
 * bean's values to the presenter. setRentingDetailRet then returns the tag lists to the caller
 * with RENTING_HOUSE_RESULT_CODE.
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
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.RentingHouseContract;
import com.lorrabex.scan.mvp2.model.entity.TagEntity;
import com.lorrabex.scan.mvp2.presenter.RentingHousePresenter;
import com.lorrabex.scan.mvp2.ui.adapter.ProjectEditTagsAdapter;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.Locale;

public class RentingHouseActivity extends BaseActivity<RentingHouseContract.Presenter> implements RentingHouseContract.View, ProjectEditTagsAdapter.OnItemClickListener
{

    /**
     * Result code passed to setResult after a successful save; the returned intent carries the
     * "tags" and "selectedTags" lists.
     */
    public static final int RENTING_HOUSE_RESULT_CODE = 0x359;
    /**
     * The house-type picker returns indexes into these three arrays. Room index 0 means one room,
     * so the saved room count is index + 1, while hall and bath indexes equal their counts.
     */
    private static final String[] HOUSE_TYPE_ROOM_ARRAY = {"1室", "2室", "3室", "4室", "5室"};
    private static final String[] HOUSE_TYPE_HALL_ARRAY = {"0厅", "1厅", "2厅", "3厅", "4厅"};
    private static final String[] HOUSE_TYPE_BATH_ARRAY = {"0卫", "1卫", "2卫", "3卫", "4卫"};
    /**
     * For rental mode, orientation and decoration, the chosen label itself is stored in the bean,
     * not its index.
     */
    private static final String[] RENTING_TYPE_ARRAY = {"单间出租", "整套出租"};
    private static final String[] ORIENTATION_ARRAY = {"东", "南", "西", "北", "南北"};
    private static final String[] DECORATION_ARRAY = {"毛坯", "简单装修", "精装修", "豪华装修"};

    @BindView(R.id.et_monthly_price)
    EditText etMonthlyPrice;
    @BindView(R.id.et_area)
    EditText etArea;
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
    @BindView(R.id.tags_recyclerview)
    RecyclerView mTagsRecyclerView;

    private ArrayList<TagEntity> mTagList;
    /**
     * Names of the selected tags, changed in place by onTagsItemClick and returned to the caller
     * on save.
     */
    private ArrayList<String> mSelectedTagList;
    private ProjectEditTagsAdapter mTagsAdapter;
    /**
     * True when no uid was passed. Edits then stay local: neither confirm nor delete sends a
     * request to the presenter.
     */
    private boolean mInputForCreateWork;
    /**
     * Null until getRentingDetailRet runs; the picker and delete handlers return early while it is
     * null.
     */
    private RentingDetailBean mRentingDetailBean;
    /**
     * Each picker dialog is created on its first tap and kept; later taps call show() on the
     * stored instance.
     */
    private BottomSheetDialog mHouseTypePicker;
    private BottomSheetDialog mRentingTypePicker;
    private BottomSheetDialog mOrientationPicker;
    private BottomSheetDialog mDecorationPicker;

    @Override
    public int getResId()
    {
        return R.layout.activity_rentinghouse;
    }

    @Override
    public RentingHouseContract.Presenter setPresenter()
    {
        return new RentingHousePresenter(this);
    }

    @Override
    public void initFragment()
    {
        initEditText();
        // 0 is both the default for a missing extra and the create-mode marker.
        final long rentingUid = getIntent().getLongExtra("modelUid", 0);
        mInputForCreateWork = (rentingUid == 0);
        mTagList = getIntent().getParcelableArrayListExtra("tags");
        mSelectedTagList = getIntent().getStringArrayListExtra("selectedTags");
        // The adapter is built from mTagList, so the tag extras must be read before this call.
        initTagsRecyclerview();
        if (mInputForCreateWork)
        {
            // Create mode goes through the same fill path as a loaded listing, so fields and the
            // confirm state are set the same way.
            getRentingDetailRet(new RentingDetailBean());
        }
        else
        {
            // Without a network the listing is never requested, so mRentingDetailBean stays null
            // and the pickers and delete stay inactive.
            if (WiFiUtil.isOpenNetwork(this))
            {
                presenter.getRentingDetail(rentingUid);
            }
            else
            {
                showMsg("网络连接错误");
            }
        }
    }

    private void initEditText()
    {
        // Both watchers re-check the confirm button on every edit, including the setText calls
        // made in getRentingDetailRet.
        etMonthlyPrice.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateConfirmState();
            }
        });
        etArea.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateConfirmState();
            }
        });
    }

    private void initTagsRecyclerview()
    {
        // The adapter is created once and kept, while a new FlowLayoutManager is attached on every
        // call.
        if (mTagsAdapter == null)
        {
            mTagsAdapter = new ProjectEditTagsAdapter(mTagList);
            mTagsAdapter.setOnItemClickListener(this);
        }
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        mTagsRecyclerView.setLayoutManager(layoutManager);
        mTagsRecyclerView.setAdapter(mTagsAdapter);
    }

    @Override
    public void getRentingDetailRet(RentingDetailBean rentingDetailBean)
    {
        mRentingDetailBean = rentingDetailBean;
        // Null fields show as empty text. Numbers are shown with String.valueOf, so a price of
        // 1500.0f appears as "1500.0".
        etMonthlyPrice.setText(rentingDetailBean.getRentalPrice() == null ? "" : String.valueOf(rentingDetailBean.getRentalPrice()));
        etArea.setText(rentingDetailBean.getArea() == null ? "" : String.valueOf(rentingDetailBean.getArea()));
        tvHouseType.setText(rentingDetailBean.getHouseType() == null ? "" : rentingDetailBean.getHouseType());
        tvRentingType.setText(rentingDetailBean.getRentalMode() == null ? "" : rentingDetailBean.getRentalMode());
        tvOrientation.setText(rentingDetailBean.getOrientation() == null ? "" : rentingDetailBean.getOrientation());
        tvDecoration.setText(rentingDetailBean.getRenovation() == null ? "" : rentingDetailBean.getRenovation());
        updateConfirmState();
    }

    @Override
    public void deleteRentingDetailRet()
    {
        showMsg("删除成功");
        finish();
    }

    @Override
    public void setRentingDetailRet()
    {
        showMsg("修改成功");
        // Sends the tag lists back to the caller, including any selection changes made through
        // onTagsItemClick.
        setResult(RENTING_HOUSE_RESULT_CODE, new Intent().putParcelableArrayListExtra("tags", mTagList)
            .putStringArrayListExtra("selectedTags", mSelectedTagList));
        finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_confirm, R.id.ll_house_type, R.id.ll_renting_type, R.id.ll_orientation, R.id.ll_decoration, R.id.tv_clean})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
            {
                if (KeyboardUtils.isSoftInputVisible(this))
                {
                    KeyboardUtils.hideSoftInput(this);
                }
                onBackPressed();
                break;
            }
            case R.id.tv_confirm:
            {
                if (KeyboardUtils.isSoftInputVisible(this))
                {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Price and area are both checked with ToolUtils.isValidPrice, then parsed with
                // Float.valueOf. A parse failure shows the exception message and stops before any
                // request.
                final String monthlyPriceString = etMonthlyPrice.getText().toString().trim();
                if (!ToolUtils.isValidPrice(monthlyPriceString))
                {
                    showMsg("无效的价格，请重新输入");
                    break;
                }
                final String areaString = etArea.getText().toString().trim();
                if (!ToolUtils.isValidPrice(areaString))
                {
                    showMsg("无效的面积，请重新输入");
                    break;
                }
                try
                {
                    mRentingDetailBean.setRentalPrice(Float.valueOf(monthlyPriceString));
                    mRentingDetailBean.setArea(Float.valueOf(areaString));
                }
                catch (Exception e)
                {
                    showMsg(e.getMessage());
                    break;
                }
                // In create mode, confirm only stores the parsed price and area in the bean; no
                // request is sent from this handler.
                if (mInputForCreateWork)
                {
                    break;
                }
                else
                {
                    // Sends the bean's current values; success comes back through
                    // setRentingDetailRet.
                    presenter.setRentingDetail(
                        mRentingDetailBean.getUid(),
                        mRentingDetailBean.getRentalPrice(),
                        mRentingDetailBean.getArea(),
                        mRentingDetailBean.getRentalMode(),
                        mRentingDetailBean.getRoomNum(),
                        mRentingDetailBean.getHallNum(),
                        mRentingDetailBean.getBathroomNum(),
                        mRentingDetailBean.getOrientation(),
                        mRentingDetailBean.getRenovation()
                    );
                }
                break;
            }
            case R.id.ll_house_type:
            {
                if (mRentingDetailBean == null)
                {
                    return;
                }
                if (mHouseTypePicker == null)
                {
                    mHouseTypePicker = AlpcerDialogs.showTriplePicker(this, new AlpcerDialogs.TriplePickerCallback()
                    {
                        @Override
                        public void onConfirm(int roomNumIndex, int hallNumIndex, int bathroomNumIndex)
                        {
                            // Worked example: indexes (1, 2, 0) save 2 rooms, 2 halls and 0 baths,
                            // and the label reads "2室2厅0卫". The three counts are required by
                            // updateConfirmState, hence the re-check.
                            mRentingDetailBean.setRoomNum(roomNumIndex + 1);
                            mRentingDetailBean.setHallNum(hallNumIndex);
                            mRentingDetailBean.setBathroomNum(bathroomNumIndex);
                            tvHouseType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫",
                                mRentingDetailBean.getRoomNum(), mRentingDetailBean.getHallNum(), mRentingDetailBean.getBathroomNum()));
                            updateConfirmState();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    }, HOUSE_TYPE_ROOM_ARRAY, HOUSE_TYPE_HALL_ARRAY, HOUSE_TYPE_BATH_ARRAY);
                }
                else
                {
                    mHouseTypePicker.show();
                }
                break;
            }
            case R.id.ll_renting_type:
            {
                if (mRentingDetailBean == null)
                {
                    return;
                }
                if (mRentingTypePicker == null)
                {
                    mRentingTypePicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback()
                    {
                        @Override
                        public void onConfirm(int checkedPosition)
                        {
                            // checkedPosition indexes RENTING_TYPE_ARRAY. Rental mode is one of
                            // the fields the confirm button requires, so the state is re-checked
                            // after it is set.
                            mRentingDetailBean.setRentalMode(RENTING_TYPE_ARRAY[checkedPosition]);
                            tvRentingType.setText(mRentingDetailBean.getRentalMode());
                            updateConfirmState();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    }, RENTING_TYPE_ARRAY);
                }
                else
                {
                    mRentingTypePicker.show();
                }
                break;
            }
            case R.id.ll_orientation:
            {
                if (mRentingDetailBean == null)
                {
                    return;
                }
                if (mOrientationPicker == null)
                {
                    mOrientationPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback()
                    {
                        @Override
                        public void onConfirm(int checkedPosition)
                        {
                            // Orientation is not among the confirm requirements, so no re-check
                            // follows here.
                            mRentingDetailBean.setOrientation(ORIENTATION_ARRAY[checkedPosition]);
                            tvOrientation.setText(mRentingDetailBean.getOrientation());
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    }, ORIENTATION_ARRAY);
                }
                else
                {
                    mOrientationPicker.show();
                }
                break;
            }
            case R.id.ll_decoration:
            {
                if (mRentingDetailBean == null)
                {
                    return;
                }
                if (mDecorationPicker == null)
                {
                    mDecorationPicker = AlpcerDialogs.showSinglePicker(this, 0, null, new AlpcerDialogs.PickerCallback()
                    {
                        @Override
                        public void onConfirm(int checkedPosition)
                        {
                            // Decoration, like orientation, is optional for confirm and triggers
                            // no re-check.
                            mRentingDetailBean.setRenovation(DECORATION_ARRAY[checkedPosition]);
                            tvDecoration.setText(mRentingDetailBean.getRenovation());
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    }, DECORATION_ARRAY);
                }
                else
                {
                    mDecorationPicker.show();
                }
                break;
            }
            case R.id.tv_clean:
            {
                if (mRentingDetailBean == null)
                {
                    return;
                }
                // Deletion asks for confirmation first. In edit mode the uid goes to the
                // presenter, whose reply calls deleteRentingDetailRet to show a message and close
                // the screen.
                AlpcerDialogs.showConfirmDialogSingleton(this, "提示", "是否删除该房源信息", "确认",
                    new AlpcerDialogs.ConfirmCallback()
                    {
                        @Override
                        public void onConfirmClick()
                        {
                            // In create mode nothing is stored yet, so no request is sent.
                            if (mInputForCreateWork)
                            {
                                deleteRentingDetailRet();
                                return;
                            }
                            presenter.deleteRentingDetail(mRentingDetailBean.getUid());
                        }
                    });
                break;
            }
        }
    }

    private void updateConfirmState()
    {
        // Confirm needs a bean, non-blank price and area text, all three counts and a rental mode;
        // orientation and decoration are optional. Blank is judged after trim, so "  " keeps the
        // button disabled.
        if (mRentingDetailBean == null)
        {
            tvConfirm.setEnabled(false);
        }
        else if (TextUtils.isEmpty(etMonthlyPrice.getText().toString().trim())
            || TextUtils.isEmpty(etArea.getText().toString().trim())
            || mRentingDetailBean.getRoomNum() == null
            || mRentingDetailBean.getHallNum() == null
            || mRentingDetailBean.getBathroomNum() == null
            || mRentingDetailBean.getRentalMode() == null)
        {
            tvConfirm.setEnabled(false);
        }
        else
        {
            tvConfirm.setEnabled(true);
        }
    }

    @Override
    public void onTagsItemClick(int position, boolean isSelected)
    {
        // Keeps mSelectedTagList in step with the adapter's toggles by tag name; List.remove drops
        // only the first matching entry.
        if (isSelected)
        {
            mSelectedTagList.add(mTagList.get(position).name);
        }
        else
        {
            mSelectedTagList.remove(mTagList.get(position).name);
        }
    }
}
