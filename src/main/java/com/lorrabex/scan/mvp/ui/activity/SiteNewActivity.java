/*
 * Keeps a project's scan stations, stored as Label rows in LabelDb and drawn on mScaleView. The
 * view reports added, moved and long-pressed stations through the listener callbacks, and this
 * activity stores the changes and updates the station count. The chosen device and the auto flag
 * are saved in SPUtils as "site_device" and "site_auto" and restored in initData. Pictures come
 * either from a LoadThetaEvent or from the image picker; both go through bindStationPicture, which
 * saves the ImageRow in ThetaDao and attaches its file name to the station.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jalnevo.bean.ImageRow;
import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.R;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.greendao.JumpLineDb;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.JumpLine;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.widget.PlanOperationView;
import com.lorrabex.scan.widget.ScaleView;
import com.zachary.imageselector.utils.ImageSelector;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * A project's plan with its scan stations: stations are placed, moved, linked by lines and
 * deleted on the plan, and a picture is captured at the checked station with the chosen device
 * (FARO scanner, THETA camera or the phone's camera). With auto on, capture starts as soon as a
 * new station is placed.
 */
public class SiteNewActivity extends BaseActivity implements PlanOperationView.OnLabelChangedListener,
        PlanOperationView.OnLabelClickedListener {
    /**
     * Picker request code for a new plan image.
     */
    private static final int REQUEST_PLAN = 0x57;
    /**
     * Picker request code for a station picture taken with the phone's camera.
     */
    private static final int REQUEST_STATION_PICTURE = 0x58;
    /**
     * Device values are indices into mCheckedTextViews; index 2, the phone camera, has no
     * constant.
     */
    private static final int DEVICE_FARO = 0;
    private static final int DEVICE_THETA = 1;

    @BindView(R.id.toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.scaleView)
    ScaleView mScaleView;
    @BindView(R.id.all_standing_tv)
    TextView allStandingTv;
    @BindView(R.id.refresh_img)
    ImageView refreshImg;
    @BindView(R.id.plan_img)
    ImageView planImg;
    @BindView(R.id.fab_menu_)
    FloatingActionMenu fabMenu;
    @BindView(R.id.delete_fab)
    FloatingActionButton deleteFab;
    @BindView(R.id.title_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.test_text)
    TextView testTv;
    @BindView(R.id.iv_line_mode)
    ImageView mIvLineMode;
    @BindView(R.id.cb_auto)
    CheckBox mCbAuto;
    @BindView(R.id.fab_menu_line_mode)
    FloatingActionMenu mFabMenuLineMode;
    /**
     * Order matters: a view's index here is the device value stored and compared.
     */
    @BindViews({R.id.faro_check, R.id.theta_check, R.id.camera_check})
    CheckedTextView[] mCheckedTextViews;

    private final LabelDb mLabelDb = new LabelDb();
    private final ThetaDao mThetaDao = new ThetaDao();
    private FactoryProject mProject;
    /**
     * Currently chosen device index, kept in step with the "site_device" preference.
     */
    private int mDevice;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_site_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing projectId extra falls back to 0.
        mProject = new FactoryProjectDb().findProjectById(getIntent().getLongExtra("projectId", 0));
        setSupportActionBar(mToolbar);
        setTitle(mProject.getProjectName());
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mScaleView.setProjectUid(mProject.getId());
        mScaleView.setLabelChangedListener(this);
        mScaleView.setLabelClickedListener(this);
        // Lets the view turn a file name into its ImageRow by scanning the project's images;
        // returns null if no saved file name matches.
        mScaleView.setGetExternalSrcCallback(name -> {
            for (ImageRow row : mThetaDao.getImagesByProjectUid(mProject.getId())) {
                if (name.equals(row.getSaveFileName())) {
                    return row;
                }
            }
            return null;
        });
        // Defaults to DEVICE_FARO when nothing is saved; chooseDevice writes the value back.
        chooseDevice(SPUtils.getInstance().getInt("site_device", DEVICE_FARO));
        // getBoolean returns false when the key was never saved, so auto starts off.
        mCbAuto.setChecked(SPUtils.getInstance().getBoolean("site_auto"));
        refresh();
    }

    private void refresh() {
        mScaleView.refreshAll();
        showCount();
    }

    private void showCount() {
        // The count comes from the database, not from the view.
        allStandingTv.setText(getString(R.string.site_all_standing, mLabelDb.findLabelsByProjectUid(mProject.getId(), true).size()));
    }

    private void chooseDevice(int device) {
        mDevice = device;
        // Exactly one option ends up checked; for example, device 1 checks only theta_check.
        for (int i = 0; i < mCheckedTextViews.length; i++) {
            mCheckedTextViews[i].setChecked(i == device);
        }
        SPUtils.getInstance().put("site_device", device);
    }

    /**
     * Leaves placing, moving or linking.
     */
    private void endOperation() {
        testTv.setText(R.string.site_add_station);
        mIvLineMode.setVisibility(View.GONE);
    }

    @OnClick({R.id.refresh_img, R.id.plan_img, R.id.delete_fab, R.id.test_text, R.id.cancel_fab, R.id.faro_check,
            R.id.theta_check, R.id.camera_check, R.id.into_faro_text, R.id.down_img, R.id.tv_show_file_name, R.id.fab_cross_picture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_img:
                refresh();
                break;
            case R.id.plan_img:
                ImageSelector.builder().useCamera(false).setSingle(true).start(this, REQUEST_PLAN);
                break;
            case R.id.test_text:
                // Places a new station, or confirms the pending placing, move or lines.
                if (mScaleView.getIsSelectPointMode() || mScaleView.getIsLigatureMode()) {
                    if (mScaleView.operationConfirm()) {
                        endOperation();
                    }
                } else {
                    // Placement starts with no item, and the button turns into the confirm action.
                    mScaleView.addLabelStart(null);
                    testTv.setText(R.string.define);
                }
                break;
            case R.id.fab_cross_picture:
                // Line mode is not entered while a placement is pending, but both menus close
                // either way.
                if (!mScaleView.getIsSelectPointMode()) {
                    mScaleView.enterLigatureMode();
                    testTv.setText(R.string.define);
                    mIvLineMode.setVisibility(View.VISIBLE);
                }
                fabMenu.close(true);
                mFabMenuLineMode.close(true);
                break;
            case R.id.cancel_fab:
                mScaleView.operationCancel();
                endOperation();
                fabMenu.close(true);
                break;
            case R.id.delete_fab:
                deleteStation(mScaleView.getCheckedLabelId());
                fabMenu.close(true);
                break;
            case R.id.faro_check:
            case R.id.theta_check:
            case R.id.camera_check:
                chooseDevice(indexOf(v));
                break;
            case R.id.down_img:
                // Shows or hides each of the three device options.
                for (CheckedTextView device : mCheckedTextViews) {
                    device.setVisibility(device.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.tv_show_file_name:
                mScaleView.setShowProjection(!mScaleView.isShowProjection());
                break;
            case R.id.into_faro_text:
                capture();
                break;
        }
    }

    private int indexOf(View v) {
        for (int i = 0; i < mCheckedTextViews.length; i++) {
            if (mCheckedTextViews[i] == v) {
                return i;
            }
        }
        // Falls back to DEVICE_FARO when the view is not among the options.
        return DEVICE_FARO;
    }

    @OnCheckedChanged(R.id.cb_auto)
    public void OnCheckedChanged(CompoundButton button, boolean checked) {
        SPUtils.getInstance().put("site_auto", checked);
    }

    /**
     * Deletes the station and its lines.
     */
    private void deleteStation(long labelId) {
        // A negative id means no station is checked, so the lookup is skipped.
        Label label = labelId < 0 ? null : mLabelDb.findLabelById(labelId);
        if (label == null) {
            ToastUtils.showShort(R.string.site_choose_station);
            return;
        }
        JumpLineDb lines = new JumpLineDb();
        // Every line with this station at either end is deleted before the station itself, so no
        // stored line still refers to it.
        for (JumpLine line : lines.getLinesByProjectUid(mProject.getId())) {
            if (line.getFirstId() == labelId || line.getSecondId() == labelId) {
                lines.deleteLine(line);
            }
        }
        mLabelDb.deleteLabel(label);
        mScaleView.deleteLabel(labelId);
        // Redraws the view and recounts the stations.
        refresh();
    }

    /**
     * Captures at the checked station: the scanner's settings for FARO, the camera's shooting
     * screen for THETA, else the picker with the phone's camera.
     */
    private void capture() {
        long station = mScaleView.getCheckedLabelId();
        // Negative means no station is checked on the plan.
        if (station < 0) {
            ToastUtils.showShort(R.string.site_choose_station);
            return;
        }
        if (mDevice == DEVICE_FARO) {
            // This branch only opens the settings screen; the station is not passed along.
            startActivity(new Intent(this, ServerSettingActivity.class));
        } else if (mDevice == DEVICE_THETA) {
            startActivity(new Intent(this, TakePhotoActivity.class)
                    .putExtra("projectId", mProject.getId())
                    .putExtra("projectName", mProject.getProjectName())
                    .putExtra("locationId", station));
        } else {
            // Covers device 2, the phone camera: one image, returned with REQUEST_STATION_PICTURE.
            ImageSelector.builder().useCamera(true).setSingle(true).start(this, REQUEST_STATION_PICTURE);
        }
    }

    /**
     * Stores the picture as the project's picture at its station and shows it on the station.
     */
    private void bindStationPicture(ImageRow row) {
        // The image row is saved even when no station matches its location id.
        mThetaDao.saveImage(row);
        Label label = mLabelDb.findLabelById(row.getLocationId());
        if (label != null) {
            label.setImageName(row.getSaveFileName());
            mLabelDb.saveLabel(label);
            mScaleView.bindImgToLabel(label.getId(), row.getSaveFileName());
            mScaleView.updateMappedImages();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceive(LoadThetaEvent event) {
        // Only type 1 events for this project are taken; getId returns a boxed Long, so equals
        // compares values where == would compare references.
        if (event.type == 1 && mProject.getId().equals(event.mImageRow.getProjectUid())) {
            bindStationPicture(event.mImageRow);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picker results leave everything as it was.
        List<String> paths = resultCode == RESULT_OK && data != null ? data.getStringArrayListExtra(ImageSelector.SELECT_RESULT) : null;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ImageRow row = new ImageRow();
        row.setProjectUid(mProject.getId());
        row.setFilePath(paths.get(0));
        // The picked file's name is the key: the station's image name and the view's lookup
        // callback both match on it.
        row.setSaveFileName(new File(paths.get(0)).getName());
        if (requestCode == REQUEST_PLAN) {
            mThetaDao.savePlan(row);
            refresh();
        } else if (requestCode == REQUEST_STATION_PICTURE) {
            // The picture goes to whatever station is checked when the result arrives.
            row.setLocationId(mScaleView.getCheckedLabelId());
            bindStationPicture(row);
        }
    }

    @Override
    public Label onLabelAdded(Label label) {
        // The new station's index is one more than the highest stored index; for example, indices
        // 1, 2 and 5 give 6, and no stations give 1.
        int index = 0;
        for (Label station : mLabelDb.findLabelsByProjectUid(mProject.getId(), true)) {
            index = Math.max(index, station.getIndexInProject());
        }
        label.setProjectUid(mProject.getId());
        label.setIndexInProject(index + 1);
        // saveLabel returns the assigned id, which is stored in the label before the view gets it
        // back.
        label.setId(mLabelDb.saveLabel(label));
        // The view checks the new station after this returns.
        allStandingTv.post(() -> {
            showCount();
            if (mCbAuto.isChecked()) {
                capture();
            }
        });
        return label;
    }

    @Override
    public void onLabelDataChanged(Label moved) {
        // The stored label is reloaded and only its position and rotation are copied, so its other
        // stored fields stay as they were.
        Label label = mLabelDb.findLabelById(moved.getId());
        label.setCoordX(moved.getCoordX());
        label.setCoordY(moved.getCoordY());
        label.setDegrees(moved.getDegrees());
        mLabelDb.saveLabel(label);
    }

    @Override
    public void onCheckedChanged(long labelId) {
    }

    @Override
    public void onLongPress(long labelId) {
        // The button switches to confirm only if the view accepts starting the move.
        if (mScaleView.changeLabelPositionStart(labelId)) {
            testTv.setText(R.string.define);
        }
    }

    @Override
    protected void onDestroy() {
        if (mScaleView != null) {
            mScaleView.recycle();
        }
        super.onDestroy();
    }
}
