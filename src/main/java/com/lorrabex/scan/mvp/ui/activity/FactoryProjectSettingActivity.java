/*
 * Shows and edits a factory project's settings: phone number, description, open and online
 * switches, tags and background music. The project is loaded by the id in the launching intent and
 * handed to the presenter, which performs each change and reports back through the contract's View
 * methods. The screen has two panes, the main settings and a background music picker, switched by
 * visibility; back leaves the picker before it leaves the screen. The switches share one-shot
 * flags with the presenter's "view status only" callbacks, so state pushed by the presenter is not
 * sent back to it as a user change.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MyAlertDialog;
import com.lorrabex.scan.di.component.DaggerFactoryProjectSettingComponent;
import com.lorrabex.scan.di.module.FactoryProjectSettingModule;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.mvp.contract.FactoryProjectSettingContract;
import com.lorrabex.scan.mvp.presenter.FactoryProjectSettingPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also listens to the search bar, whose confirmed text reloads the first page of the background
 * music list.
 */
public class FactoryProjectSettingActivity extends BaseActivity<FactoryProjectSettingPresenter> implements FactoryProjectSettingContract.View
        , MaterialSearchBar.OnSearchActionListener {


    /**
     * Request code for the tag editor. A result is applied only when it also carries
     * ProjectEditTagsActivity.TAGS_EDIT_RESULT_CODE.
     */
    public static final int PROJECT_SETTING_REQUEST_CODE = 101;

    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog mProgressDialog;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;




    @BindView(R.id.ll_selected_music)
    LinearLayout llSelectedMusic;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.rl_background_music_select)
    RelativeLayout rlBackgroundMusicSelect;



    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_project_description)
    TextView tvProjectDescription;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.search_bar)
    MaterialSearchBar searchBar;




    @BindView(R.id.tv_background_music)
    TextView tvBackgroundMusic;
    @BindView(R.id.tv_selected_music)
    TextView tvSelectedMusic;

    @BindView(R.id.switch_project_opened)
    Switch switchProjectOpened;
    @BindView(R.id.switch_project_online)
    Switch switchProjectOnline;

    /**
     * Latest tag list, from the presenter or from the tag editor's result. It stays null until one
     * arrives and is passed to the tag editor when that screen is opened.
     */
    private List<String> mTagList;
    /**
     * One-shot flags, set just before a programmatic setChecked so that the switch listener uses
     * up the flag and skips the presenter call.
     */
    private boolean mIsOnlyChangeOpenedDispStatus = false;
    private boolean mIsOnlyChangeOnlineDispStatus = false;


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_factory_project_setting;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerFactoryProjectSettingComponent.builder()
                .appComponent(appComponent)
                .factoryProjectSettingModule(new FactoryProjectSettingModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent in = getIntent();
        // A missing extra gives id 0. The working project must be set first, because the adapter
        // setup and initView both read it through the presenter.
        mPresenter.setWorkingProject(new FactoryProjectDb().findProjectById(in.getLongExtra("projectId", 0)));
        initRecyclerViewAdapter();
        searchBar.setOnSearchActionListener(this);
        initView();
    }

    private void initView() {
        tvPhoneNum.setText(mPresenter.getWorkingProject().getPhoneNum());
        tvBackgroundMusic.setText(mPresenter.getWorkingProject().getBgmSongName());
        tvProjectDescription.setText(mPresenter.getWorkingProject().getProjectDescription());


        // The initial state is applied before the listener is attached, so loading the screen does
        // not send a change to the presenter.
        switchProjectOpened.setChecked(mPresenter.getWorkingProject().getIsOpened());
        switchProjectOpened.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Example: setProjectOpenedViewStatusOnly(false) sets the flag and unchecks the
            // switch; this listener then clears the flag and returns without calling
            // setProjectOpened.
            if (mIsOnlyChangeOpenedDispStatus) {
                mIsOnlyChangeOpenedDispStatus= false;
                return;
            }
            mPresenter.setProjectOpened(isChecked);
        });

        switchProjectOnline.setChecked(mPresenter.getWorkingProject().getIsOnline());
        switchProjectOnline.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mIsOnlyChangeOnlineDispStatus) {
                mIsOnlyChangeOnlineDispStatus= false;
                return;
            }
            mPresenter.setProjectOnline(isChecked);
        });

        // The presenter reports the tags back through getProjectTagsRet.
        mPresenter.initProjectTags();
    }

    private void initRecyclerViewAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(FactoryProjectSettingActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPresenter.getAdapter());
    }

    @Override
    public void showLoading() {
        // Cancelling with back asks the presenter to stop its running task, while a touch outside
        // does not cancel the dialog.
        if (mProgressDialog == null) {
            mProgressDialog = MyAlertDialog.progressDialog(this, 0, null);
            mProgressDialog.setOnCancelListener(dialog -> mPresenter.terminateRunningTask());
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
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

    /**
     * All listed ids arrive here, and the branch taken depends on view.getId().
     */
    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.ll_phone_num, R.id.ll_background_music,
            R.id.ll_project_description, R.id.ll_project_label, R.id.tv_scene_correlation_setting})
    public void OnClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_phone_num:
                // The phone dialog starts with the current number and allows digits only. On
                // confirm, an empty value is accepted and an 11-digit value is saved. For example,
                // "12345" (length 5) only shows edit_error, and "" is passed on as an empty
                // number.
                new MaterialDialog.Builder(this)
                        .input(null, mPresenter.getWorkingProject().getPhoneNum(), false,
                                (dialog, input) -> {
                                })
                        .inputRange(0, 11)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .positiveText(getString(R.string.dialog_positive_button))
                        .onPositive((dialog1, which1) -> {
                            if (dialog1.getInputEditText() != null) {
                                String input = dialog1.getInputEditText().getText().toString();
                                if (input.length() != 0 && input.length() != 11) {
                                    showMessage(getString(R.string.edit_error));
                                } else {
                                    mPresenter.setPhoneNum(input);
                                }
                            }
                        })
                        .show()
                        .getInputEditText()
                        .setFilters(new InputFilter[]{mNumFilter});
                break;
            case R.id.ll_background_music:
                showBgmSelectPage();
                break;

            case R.id.ll_project_description:
                new MaterialDialog.Builder(this)
                        .input(null, mPresenter.getWorkingProject().getProjectDescription(), false,
                                (dialog, input) -> {
                                })
                        .inputRange(0, 4096)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveText(getString(R.string.dialog_positive_button))
                        .onPositive((dialog1, which1) -> {
                            if (dialog1.getInputEditText() != null) {
                                String input = dialog1.getInputEditText().getText().toString();
                                // An empty description is stored as null, not as an empty string.
                                mPresenter.setProjectDescription(TextUtils.isEmpty(input) ? null : input);
                            }
                        })
                        .show();
                break;

            case R.id.ll_project_label:
                in = new Intent(FactoryProjectSettingActivity.this, ProjectEditTagsActivity.class);
                in.putExtra("modelUid", mPresenter.getWorkingProject().getUid());
                if (mTagList != null) {
                    // The tags are copied into an ArrayList because putStringArrayListExtra
                    // accepts only that type. With no tags loaded yet, the extra is left out.
                    in.putStringArrayListExtra("tags", new ArrayList<>(mTagList));
                }
                startActivityForResult(in, PROJECT_SETTING_REQUEST_CODE);
                break;

            case R.id.tv_scene_correlation_setting:
                in = new Intent(this, SceneCorrelationActivity.class)
                        .putExtra("uid", mPresenter.getWorkingProject().getUid());
                startActivity(in);
                break;

            default:
                break;
        }
    }

    /**
     * Swaps to the music pane and shows the current song row only when the project has a song
     * name, then requests the first page of music with a null query.
     */
    private void showBgmSelectPage() {
        llMain.setVisibility(View.GONE);
        rlBackgroundMusicSelect.setVisibility(View.VISIBLE);
        tvSelectedMusic.setText(mPresenter.getWorkingProject().getBgmSongName());
        llSelectedMusic.setVisibility(mPresenter.getWorkingProject().getBgmSongName() != null ?
                View.VISIBLE : View.GONE);
        mPresenter.getBgmListFirstPage(null);
    }

    @Override
    public void onBackPressed() {
        // While the music pane is open, back restores the main pane, refreshes the music label
        // from the project in case the choice changed, and clears the loaded list. Otherwise it
        // falls through to the normal back behavior.
        if (rlBackgroundMusicSelect.getVisibility() == View.VISIBLE) {
            tvBackgroundMusic.setText(mPresenter.getWorkingProject().getBgmSongName());
            llMain.setVisibility(View.VISIBLE);
            rlBackgroundMusicSelect.setVisibility(View.GONE);
            mPresenter.clearBgmList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // The confirmed search text becomes the query for a fresh first page.
        mPresenter.getBgmListFirstPage(text.toString());
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        switch (buttonCode) {
            case MaterialSearchBar.BUTTON_BACK:
                KLog.e("BUTTON_BACK");
                break;
            case MaterialSearchBar.BUTTON_NAVIGATION:
                KLog.e("BUTTON_NAVIGATION");
                break;
            // There is no break here, so this case runs on into default, which does nothing more.
            case MaterialSearchBar.BUTTON_SPEECH:
                KLog.e("BUTTON_SPEECH");
            default:
                break;
        }
    }

    /**
     * Keeps an edit only if the inserted text contains at least one digit; returning null keeps it
     * and "" drops it. Typing "5" is kept, pasting "ab" is dropped, and pasting "a1" is kept whole
     * because find() needs only one match. A deletion has an empty source, so "" is returned,
     * which still removes the text.
     */
    private InputFilter mNumFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("[0123456789]");
            Matcher m = p.matcher(source.toString());
            if (!m.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void getProjectTagsRet(List<String> tagList) {
        mTagList = tagList;
        if (tagList != null && tagList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tagList) {
                builder.append(tag).append(" ");
            }
            tvTags.setText(builder.toString());
        } else {
            tvTags.setText("");
        }
    }

    @Override
    public void setProjectDescription(String description) {
        tvProjectDescription.setText(description);
    }

    @Override
    public void setProjectOpenedViewStatusOnly(boolean isOpened) {
        mIsOnlyChangeOpenedDispStatus = true;
        switchProjectOpened.setChecked(isOpened);
    }

    @Override
    public void setProjectOnlineViewStatusOnly(boolean isOnline) {
        mIsOnlyChangeOnlineDispStatus = true;
        switchProjectOnline.setChecked(isOnline);
    }

    @Override
    public void setProjectPhoneNum() {
        tvPhoneNum.setText(mPresenter.getWorkingProject().getPhoneNum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the tag editor's own result is handled, and its "tags" extra replaces the shown
        // list.
        if ((requestCode == PROJECT_SETTING_REQUEST_CODE) && (resultCode == ProjectEditTagsActivity.TAGS_EDIT_RESULT_CODE)) {
            getProjectTagsRet(data.getStringArrayListExtra("tags"));
        }
    }
}
