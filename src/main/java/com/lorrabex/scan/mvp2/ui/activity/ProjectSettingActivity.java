/*
 * Edits the settings of one project (name, description, address, phone, background music, tags,
 * default settings, cover, floor plan, logo and express information) and saves the changes as a
 * sequence of server calls. On start the presenter loads the project info, express info and
 * categories, and the View callbacks store them in fields. Each child editor returns through
 * onActivityResult, which records the new value in a field and appends a SettingSaveType to
 * mSaveTaskList unless it is already there. Pressing save posts a message to SettingSaveHandler,
 * which starts the task at the head of the list; each presenter result callback then calls
 * checkNextSaveTask, which drops that head and posts the next message, or finishes with a result
 * code once the list is empty. So tasks run one at a time, in the order they were first queued,
 * and the music task may first mix synthesized speech into the track on a background thread.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.listen.OSSUploadCallback;
import com.lorrabex.scan.mvp.model.entity.CategoryEntity;
import com.lorrabex.scan.mvp.ui.activity.ProjectEditTagsActivity;
import com.lorrabex.scan.mvp.ui.activity.SceneCorrelationActivity;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.ProjectSettingContract;
import com.lorrabex.scan.mvp2.presenter.ProjectSettingPresenter;
import com.lorrabex.scan.oss.OssService;
import com.lorrabex.scan.retrofit.response.CategoryBean;
import com.lorrabex.scan.retrofit.response.MusicBean;
import com.lorrabex.scan.retrofit.response.ProjectEditInfoBean;
import com.lorrabex.scan.retrofit.response.TagBean;
import com.lorrabex.scan.retrofit.response.WorkExpressBean;
import com.lorrabex.scan.retrofit.response.WxStoreBean;
import com.lorrabex.scan.utils.FileUtils;
import com.lorrabex.scan.utils.LocationHelperV2;
import com.lorrabex.scan.utils.MediaPlayUtils.HttpProxyCacheUtil;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.WiFiUtil;
import com.lorrabex.scan.utils.ss.SpeechSynthesisHelper;
import com.zachary.ffmpeg.FFmpegUtil;
import com.zachary.ffmpeg.OnFFmpegHandleListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectSettingActivity extends BaseActivity<ProjectSettingContract.Presenter> implements ProjectSettingContract.View {

    /**
     * Created lazily inside speechSynthesis, on the background thread, the first time a mix is
     * needed; released and nulled in onDestroy.
     */
    private SpeechSynthesisHelper mSpeechSynthesisHelper;
    /**
     * Latitude, longitude and area code come from the PoiItem returned by PlaceChooseActivity;
     * they stay null until a place is picked and are sent with the TYPE_ATTR task.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mNewAdCode;

    /**
     * Every child editor is started with this one request code, so onActivityResult tells the
     * editors apart by their result codes.
     */
    public static final int PROJECT_SETTING_REQUEST_CODE = 0X65;
    /**
     * Returned to the caller after the last queued save task completes, and also when the tags
     * editor comes back without data.
     */
    public static final int PROJECT_SETTING_RESULT_CODE = 0X3E9;

    /**
     * 新的项目属性信息
     */
    private String mNewPoiName, mNewAddress, mNewDesc, mNewProjectName, mNewPhoneNum;

    /**
     * Created with the no-argument Handler constructor during construction on the main thread, so
     * every save step runs on the main looper.
     */
    private Handler mHandler = new SettingSaveHandler();

    @BindView(R.id.tv_project_name)
    EditText etProjectName;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    @BindView(R.id.tv_plan)
    TextView tvPlan;
    @BindView(R.id.tv_logo)
    TextView tvLogo;
    @BindView(R.id.tv_city_express)
    TextView tvCityExpress;
    @BindView(R.id.tv_start_point)
    TextView tvStartPoint;
    @BindView(R.id.tv_default_setting)
    TextView tvDefaultSetting;
    @BindView(R.id.tv_speech_setting)
    TextView tvSpeechSetting;
    @BindView(R.id.ll_speech_setting)
    LinearLayout llSpeechSetting;
    @BindView(R.id.boundary_speech_setting)
    View boundarySpeechSetting;

    /**
     * One constant per kind of pending save; SettingSaveHandler has one switch branch for each.
     */
    private enum SettingSaveType{
        TYPE_ATTR,
        TYPE_MUSIC,
        TYPE_TAGS,
        TYPE_SETTINGS,
        TYPE_COVER,
        TYPE_PLAN,
        TYPE_LOGO,
        TYPE_EXPRESS_ATTR,
        TYPE_CITY_EXPRESS_QR_CODE,
        TYPE_CITY_EXPRESS_MINI_PROGRAM
    }

    /**
     * Queue of pending saves. Every add is guarded by contains, so each type appears at most once,
     * and the head stays in the list while its request is in flight.
     */
    private List<SettingSaveType> mSaveTaskList = new ArrayList<>();

    @Override
    public int getResId() {
        return R.layout.activity_projectsetting;
    }

    @Override
    public void initFragment() {
        // Reads modelUid with a default of 0 and loads data only when ToolUtils.checkNetwork
        // passes. With no network the bean fields stay null, and most click branches then do
        // nothing.
        etProjectName.clearFocus();
        etDescription.clearFocus();

        long modelUid = getIntent().getLongExtra("modelUid", 0);
        if (ToolUtils.checkNetwork(this)) {
            presenter.getProjectEditInfo(modelUid);
            presenter.getWorkExpressInfo(modelUid);
            presenter.getWorksCategories(modelUid);
        }
    }

    @Override
    public ProjectSettingContract.Presenter setPresenter() {
        return new ProjectSettingPresenter(this);
    }

    @OnClick({R.id.ll_location_edit, R.id.ll_tags_edit, R.id.tv_save, R.id.btn_close, R.id.ll_cover_edit,
            R.id.ll_city_express, R.id.ll_logo, R.id.ll_plan, R.id.ll_scene_correlation, R.id.ll_phone_edit,
            R.id.ll_music_edit, R.id.ll_default_setting_edit, R.id.ll_start_point_edit, R.id.ll_main,
            R.id.ll_speech_setting})
    public void onClick(View view) {

        if (ToolUtils.isInvalidClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.ll_main:
                // Tapping the background removes focus from both text fields.
                etProjectName.clearFocus();
                etDescription.clearFocus();
                break;
            case R.id.ll_tags_edit:
                // The tags editor needs both the project info and the categories from
                // getWorksCategoriesRet; until both have arrived the tap does nothing.
                if (mProjectEditInfoBean != null && mSelectedCategories != null) {
                    Intent tagsEditIntent = new Intent(this, ProjectEditTagsActivity.class)
                            .putExtra("modelUid", mProjectEditInfoBean.getUid()).putExtra("selectedCats", mSelectedCategories);
                    if (mProjectEditInfoBean.getTags() != null) {
                        tagsEditIntent.putStringArrayListExtra("tags", new ArrayList(mProjectEditInfoBean.getTags()));
                    }
                    startActivityForResult(tagsEditIntent, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.tv_save:
                // With nothing queued the screen just finishes, without setting a result.
                // Otherwise a loading dialog the user cannot dismiss is shown, and the first
                // message starts the handler chain, which ends in checkNextSaveTask.
                if (mSaveTaskList.size()>0){
                    ToolUtils.showLoadingNotAutoCancel(this);
                    mHandler.sendMessage(Message.obtain());
                }else{
                    finish();
                }
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.ll_cover_edit:
                if (mProjectEditInfoBean != null) {
                    ProjectEditPicActivity.startForResult(this, 0, mProjectEditInfoBean.getCoverUrl(), mProjectEditInfoBean.getCoverWidth(), mProjectEditInfoBean.getCoverHeight()
                            , PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_location_edit:
                if (mProjectEditInfoBean != null) {
                    Intent intent = new Intent(this, PlaceChooseActivity.class)
                            .putExtra("title", "选择地址").putExtra("mode", 2);
                    // A starting point is passed only when both coordinates are nonzero; the
                    // stored 0/0 pair means no location yet.
                    if (mProjectEditInfoBean.getLatitude() != 0 && mProjectEditInfoBean.getLongitude() != 0) {
                        intent.putExtra("latLng", new LatLng(mProjectEditInfoBean.getLatitude(), mProjectEditInfoBean.getLongitude()));
                    }
                    // The picker opens whether the permissions are granted or refused; the
                    // permission request only runs first.
                    LocationHelperV2.getInstance().smartRequestPermissions(this, new LocationHelperV2.SmartRequestPermissionsListener() {
                        @Override
                        public void onGranted(boolean isAllGranted) {
                            startActivityForResult(intent, PROJECT_SETTING_REQUEST_CODE);
                        }

                        @Override
                        public void onRefused() {
                            startActivityForResult(intent, PROJECT_SETTING_REQUEST_CODE);
                        }
                    });
                }
                break;
            case R.id.ll_music_edit:
                if (mProjectEditInfoBean != null) {
                    // Passes the current description, which the description watcher keeps in sync
                    // with the text box, together with any speech text returned earlier.
                    startActivityForResult(new Intent(this, MusicLibraryActivity.class)
                            .putExtra("desc", mProjectEditInfoBean.getDesc()).putExtra("speechDesc", mSpeechDesc), PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_speech_setting:
                if (mProjectEditInfoBean != null) {
                    // Started without a result, so nothing is queued from this screen.
                    startActivity(new Intent(this, ProjectSettingSynthesisActivity.class)
                            .putExtra("desc", mProjectEditInfoBean.getDesc()));
                }
                break;
            case R.id.ll_phone_edit:
                if (mProjectEditInfoBean != null) {
                    Intent intent = new Intent(this, ProjectEditPhoneActivity.class);
                    intent.putExtra("phoneNum", mProjectEditInfoBean.getContact());
                    startActivityForResult(intent, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_plan:
                if (mProjectEditInfoBean != null) {
                    // ProjectEditPicActivity gets a mode (0 cover, 1 plan, 2 logo) and returns it,
                    // and onActivityResult uses it to choose the field that receives the new image
                    // path.
                    ProjectEditPicActivity.startForResult(this, 1, mProjectEditInfoBean.getApartmentLogoUrl()
                            , null, null, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_scene_correlation:
                if (mProjectEditInfoBean != null) {
                    startActivity(new Intent(this, SceneCorrelationActivity.class)
                            .putExtra("uid", mProjectEditInfoBean.getUid()));
                }
                break;
            case R.id.ll_city_express:
                if (mWorkExpressBean != null) {
                    // Opens only after getWorkExpressInfoRet has stored the express bean.
                    ProjectEditExpressActivity.startForResult(this, mWorkExpressBean, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_logo:
                if (mProjectEditInfoBean != null) {
                    ProjectEditPicActivity.startForResult(this, 2, mProjectEditInfoBean.getBusinessLogoUrl(),
                                                            null, null, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_start_point_edit:
                // Needs a non-empty link. The returned result only marks the row as edited and
                // queues no save task.
                if (mProjectEditInfoBean != null && !TextUtils.isEmpty(mProjectEditInfoBean.getLink())) {
                    Intent intent = new Intent(this, ProjectEditStartPointActivity.class);
                    intent.putExtra("link", mProjectEditInfoBean.getLink());
                    startActivityForResult(intent, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            case R.id.ll_default_setting_edit:
                if (mProjectEditInfoBean != null) {
                    Intent intent = new Intent(this, ProjectEditDefaultSettingActivity.class);
                    intent.putExtra("modelUid", mProjectEditInfoBean.getUid());
                    // Settings chosen earlier in this session are passed back so the editor starts
                    // from them and not from the server values.
                    if (mNewSettings != null){
                        intent.putExtra("settings", mNewSettings);
                    }
                    startActivityForResult(intent, PROJECT_SETTING_REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    private ProjectEditInfoBean mProjectEditInfoBean;
    private ArrayList<CategoryEntity> mSelectedCategories;
    private String mNewCoverPath;
    private String mNewPlanPath;
    private String mNewLogoPath;
    private WorkExpressBean mWorkExpressBean;
    private boolean[] mNewSettings;
    private long mNewMusicUid;
    private String mNewMusicUrl;
    private String mSpeechDesc;

    @Override
    public void setProjectEditInfo(ProjectEditInfoBean projectEditInfoBean) {
        mProjectEditInfoBean = projectEditInfoBean;

        etProjectName.setText(projectEditInfoBean.getModelName() == null ? "" : projectEditInfoBean.getModelName());
        etDescription.setText(projectEditInfoBean.getDesc() == null ? "" : projectEditInfoBean.getDesc());
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mNewDesc is null only before the first edit, and the contains check covers
                // TYPE_ATTR already queued by the name, phone or address; either way the type is
                // queued only once.
                if (mNewDesc == null && !mSaveTaskList.contains(SettingSaveType.TYPE_ATTR)){
                    mSaveTaskList.add(SettingSaveType.TYPE_ATTR);
                }
                mNewDesc = s.toString().trim();
                // Written back into the bean so the music and speech editors, which read getDesc,
                // see the text as it is now.
                mProjectEditInfoBean.setDesc(mNewDesc);
            }
        });

        etProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mNewProjectName == null && !mSaveTaskList.contains(SettingSaveType.TYPE_ATTR)){
                    mSaveTaskList.add(SettingSaveType.TYPE_ATTR);
                }
                // The name is kept only in mNewProjectName and is not written back into the bean.
                mNewProjectName = s.toString().trim();
            }
        });

        tvAddress.setText(projectEditInfoBean.getPoiName() == null ? "" : projectEditInfoBean.getPoiName());
        tvMusic.setText(projectEditInfoBean.getBgmName() == null ? "" : projectEditInfoBean.getBgmName());
        tvPhone.setText(projectEditInfoBean.getContact() == null ? "" : projectEditInfoBean.getContact());
    }

    @Override
    public void getWorkExpressInfoRet(WorkExpressBean workExpressBean) {
        mWorkExpressBean = workExpressBean;
    }

    @Override
    public void uploadMyMusicRet(MusicBean musicBean) {
        if(musicBean != null) {
            presenter.correlateModelBgm(mProjectEditInfoBean.getUid(), musicBean.getUid());
        }else {
            checkNextSaveTask();
        }
    }

    @Override
    public void correlateModelBgmRet() {
        //清空缓存
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            HttpProxyCacheUtil.clearCache();
            emitter.onNext(1);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> checkNextSaveTask(),throwable -> checkNextSaveTask());

    }

    @Override
    public void updateModelAttrRet() {
        checkNextSaveTask();
    }

    @Override
    public void saveTagsRet() {
        checkNextSaveTask();
    }

    @Override
    public void setProjectDefaultSettingsRet() {
        checkNextSaveTask();
    }

    @Override
    public void setProjectCoverAttrRet() {
        checkNextSaveTask();
    }

    @Override
    public void uploadPlanRet() {
        checkNextSaveTask();
    }

    @Override
    public void uploadLogoRet() {
        checkNextSaveTask();
    }

    @Override
    public void uploadCityExpressRet() {
        checkNextSaveTask();
    }

    @Override
    public void saveWorkExpressInfoRet() {
        checkNextSaveTask();
    }

    @Override
    public void deleteWorkExpressRet() {
        checkNextSaveTask();
    }

    @Override
    public void saveWorkExpressWxStoreInfoRet() {
        checkNextSaveTask();
    }

    @Override
    public void getWorksCategoriesRet(List<CategoryBean> ret) {
        List selectedList = new ArrayList();
        Observable.create((ObservableOnSubscribe<List>) emitter -> {
            for (CategoryBean bean:ret){
                if (bean.getTags() != null){
                    for (TagBean tagBean: bean.getTags()){
                        if (tagBean.isSelected()){
                            selectedList.add(bean);
                            break;
                        }
                    }
                }
            }
            emitter.onNext(selectedList);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mSelectedCategories = (ArrayList<CategoryEntity>) list;
                });
    }

    /**
     * Starts the task at the head of mSaveTaskList without removing it; the removal happens in
     * checkNextSaveTask once the matching callback fires.
     */
    private class SettingSaveHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the network check fails, the loading dialog closes and the queue is left as it
            // was, so pressing save again resumes from the same task.
            if (!WiFiUtil.isOpenNetwork(ProjectSettingActivity.this)){
                showMsg("网络连接超时");
                ToolUtils.cancelLoadingNotAuto();
                return;
            }
            if (mSaveTaskList.size() > 0){
                SettingSaveType taskType = mSaveTaskList.get(0);
                switch (taskType){
                    case TYPE_ATTR:
                        // Sends every attribute field at once, including those never edited, which
                        // are still null.
                        presenter.updateModelAttr(mProjectEditInfoBean.getUid(), mNewProjectName, mNewPoiName, mNewAddress, mNewAdCode,
                                mLongitude, mLatitude, mNewDesc, mNewPhoneNum);
                        break;
                    case TYPE_MUSIC:
                        // When both speech text and a music URL are present, the music is first
                        // mixed with synthesized speech. A uid below zero (the -1 default from
                        // onActivityResult) marks the URL as a local file and not a download link.
                        if(!TextUtils.isEmpty(mSpeechDesc) && !TextUtils.isEmpty(mNewMusicUrl)){
                            speechSynthesis(mNewMusicUrl, mSpeechDesc, mNewMusicUid<0);
                        } else {
                            // Without speech text: a local file that exists is uploaded, a
                            // positive uid is linked directly, and anything else (for example uid
                            // 0) is skipped.
                            if (mNewMusicUid<0 && new File(mNewMusicUrl).exists()) {
                                uploadMusic(mNewMusicUrl);
                            } else if (mNewMusicUid > 0) {
                                presenter.correlateModelBgm(mProjectEditInfoBean.getUid(), mNewMusicUid);
                            } else {
                                checkNextSaveTask();
                            }
                        }
                        break;
                    case TYPE_TAGS:
                        // Tags are joined with a trailing comma, so ["a","b"] becomes "a,b,". A
                        // null or empty tag list sends an empty string instead.
                        if (mProjectEditInfoBean.getTags() != null && mProjectEditInfoBean.getTags().size() > 0){
                            StringBuilder sb = new StringBuilder();
                            for (String tags:mProjectEditInfoBean.getTags()){
                                sb.append(tags);
                                sb.append(",");
                            }
                            presenter.saveTags(mProjectEditInfoBean.getUid(), sb.toString());
                        }else{
                            presenter.saveTags(mProjectEditInfoBean.getUid(),"");
                        }
                        break;
                    case TYPE_SETTINGS:
                        // The boolean array is passed in the index order 3, 2, 0, 1; the presenter
                        // parameters rely on that order.
                        presenter.setProjectDefaultSettings(mProjectEditInfoBean.getUid(), mNewSettings[3],
                                mNewSettings[2], mNewSettings[0], mNewSettings[1]);
                        break;
                    case TYPE_COVER:
                        // Builds the storage key from the project uid with %d; the fixed locale
                        // keeps the digits ASCII on every device locale.
                        String coverUrl = String.format(Locale.CHINA
                                , "https://media-bucket.oss.example/panorama/%d/cover.jpg"
                                , mProjectEditInfoBean.getUid());
                        // The upload is asynchronous. On success only the image bounds are decoded
                        // (inJustDecodeBounds skips the pixel data) and the width and height are
                        // reported, and setProjectCoverAttrRet then moves the queue on. On failure
                        // a toast is shown and the task is skipped.
                        OssService.getInstance().asyncPutImageByFile(coverUrl, mNewCoverPath, new OSSUploadCallback(){
                            @Override
                            public void onProgress(long currentSize, long totalSize, int percent) {
                            }

                            @Override
                            public void onStart() {
                                Log.e("ProjectSettingActivity", "开始上传封面");
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("ProjectSettingActivity", "封面上传完成");
                                //获取图片宽高
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(mNewCoverPath, options);

                                presenter.setProjectCoverAttr(mProjectEditInfoBean.getUid(), options.outWidth, options.outHeight);
                            }

                            @Override
                            public void onFailure(String msg) {
                                Log.e("ProjectSettingActivity", msg);
                                ToastUtils.showShort("封面上传失败");
                                checkNextSaveTask();
                            }
                        });
                        break;
                    case TYPE_PLAN:
                        // A missing file or an exception while checking the path shows a message
                        // and skips the task.
                        File planFile;
                        try {
                            planFile = new File(mNewPlanPath);
                            if (!planFile.exists()){
                                showMsg("平面图文件不存在");
                                checkNextSaveTask();
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            showMsg(e.getMessage());
                            checkNextSaveTask();
                            break;
                        }
                        presenter.uploadPlan(mProjectEditInfoBean.getUid(), planFile);
                        break;
                    case TYPE_LOGO:
                        File logoFile;
                        try {
                            logoFile = new File(mNewLogoPath);
                            if (!logoFile.exists()){
                                showMsg("Logo文件不存在");
                                checkNextSaveTask();
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            showMsg(e.getMessage());
                            checkNextSaveTask();
                            break;
                        }
                        presenter.uploadLogo(mProjectEditInfoBean.getUid(), logoFile);
                        break;

                    case TYPE_CITY_EXPRESS_QR_CODE:
                        // A non-null but empty logo URL means the express code was cleared, so the
                        // express entry is deleted. Any other value is treated as a local image
                        // path to upload.
                        if (mWorkExpressBean.getExpressLogoUrl() != null && mWorkExpressBean.getExpressLogoUrl().isEmpty()){
                            presenter.deleteWorkExpress(mProjectEditInfoBean.getUid());
                        }else{
                            File cityExpressFile;
                            try {
                                cityExpressFile = new File(mWorkExpressBean.getExpressLogoUrl());
                                if (!cityExpressFile.exists()){
                                    showMsg("图片文件不存在");
                                    checkNextSaveTask();
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                showMsg(e.getMessage());
                                checkNextSaveTask();
                                break;
                            }
                            presenter.uploadCityExpress(mProjectEditInfoBean.getUid(), cityExpressFile);
                        }
                        break;

                    case TYPE_CITY_EXPRESS_MINI_PROGRAM:
                        // Queued only after onActivityResult has stored a non-null WxStoreBean in
                        // the express bean.
                        presenter.saveWorkExpressWxStoreInfo(mProjectEditInfoBean.getUid(), mWorkExpressBean.getWxStore().getAppId(),
                                mWorkExpressBean.getWxStore().getOriginId(), mWorkExpressBean.getWxStore().getPath());
                        break;
                    case TYPE_EXPRESS_ATTR:
                        // Sends the type stored from the express editor result, which is never -1
                        // when this task is queued.
                        presenter.saveWorkExpressInfo(mProjectEditInfoBean.getUid(), mWorkExpressBean.getExpressType());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Precondition: the list is non-empty and its head is the task that just ended or was skipped.
     * When nothing remains, the dialog closes, the result code is set and the screen finishes, so
     * a result is set only when at least one task ran.
     */
    private void checkNextSaveTask() {
        mSaveTaskList.remove(0);
        if (mSaveTaskList.size() > 0){
            mHandler.sendMessage(Message.obtain());
        }else{
            ToolUtils.cancelLoadingNotAuto();
            setResult(PROJECT_SETTING_RESULT_CODE, new Intent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationHelperV2.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROJECT_SETTING_REQUEST_CODE){
            switch (resultCode){
                case ProjectEditPhoneActivity.PROJECT_EDIT_PHONE_RESULT_CODE:
                    // The new phone number is stored in both the field sent with TYPE_ATTR and the
                    // bean, so reopening the phone editor shows it.
                    mNewPhoneNum = data.getStringExtra("phoneNum");
                    tvPhone.setText(mNewPhoneNum ==null?"":mNewPhoneNum);

                    mProjectEditInfoBean.setContact(mNewPhoneNum);
                    tvPhone.setSelected(true);
                    if (!mSaveTaskList.contains(SettingSaveType.TYPE_ATTR)){
                        mSaveTaskList.add(SettingSaveType.TYPE_ATTR);
                    }
                    break;
                case MusicLibraryActivity.MUSIC_EDIT_RESULT_CODE:
                    String musicName = data.getStringExtra("musicName");
                    // A missing uid defaults to -1, which the music task reads as a local file
                    // path.
                    mNewMusicUid = data.getLongExtra("musicUid", -1);
                    mNewMusicUrl = data.getStringExtra("url");
                    mSpeechDesc = data.getStringExtra("speechDesc");

                    tvMusic.setText(musicName);

                    mProjectEditInfoBean.setBgmName(musicName);
                    tvMusic.setSelected(true);
                    if (!mSaveTaskList.contains(SettingSaveType.TYPE_MUSIC)){
                        mSaveTaskList.add(SettingSaveType.TYPE_MUSIC);
                    }
                    break;

                case ProjectEditTagsActivity.TAGS_EDIT_RESULT_CODE:
                    // When the tags editor returns no data, only the result code is set; no tags
                    // change and no task is queued.
                    if (data != null){
                        ArrayList<String> tags = data.getStringArrayListExtra("tags");
                        // Categories are replaced only when the editor sends them, so the earlier
                        // selection survives otherwise.
                        if (data.hasExtra("selectedCats"))
                            mSelectedCategories = data.getParcelableArrayListExtra("selectedCats");

                        mProjectEditInfoBean.setTags(tags);
                        tvTags.setSelected(true);
                        if (!mSaveTaskList.contains(SettingSaveType.TYPE_TAGS)){
                            mSaveTaskList.add(SettingSaveType.TYPE_TAGS);
                        }
                    }else{
                        setResult(PROJECT_SETTING_RESULT_CODE);
                    }
                    break;
                case ProjectEditDefaultSettingActivity.PROJECT_EDIT_DEFAULT_SETTING_RESULT_CODE:
                    // A null array still marks the row as selected but queues nothing, so
                    // TYPE_SETTINGS never reads a null array.
                    mNewSettings = data.getBooleanArrayExtra("settings");
                    tvDefaultSetting.setSelected(true);
                    if (mNewSettings != null && !mSaveTaskList.contains(SettingSaveType.TYPE_SETTINGS)){
                        mSaveTaskList.add(SettingSaveType.TYPE_SETTINGS);
                    }
                    break;
                case ProjectEditStartPointActivity.PROJECT_EDIT_START_POINT_RESULT_CODE:
                    tvStartPoint.setSelected(true);
                    break;
                case ProjectEditExpressActivity.PROJECT_EDIT_EXPRESS_RESULT_CODE:
                    // The express editor can return the type, an image path and mini program
                    // details independently, and each one present queues its own task.
                    int expressType = data.getIntExtra("type", -1);
                    if(expressType != -1){
                        mWorkExpressBean.setExpressType(expressType);
                        tvCityExpress.setSelected(true);
                        if(!mSaveTaskList.contains(SettingSaveType.TYPE_EXPRESS_ATTR)){
                            mSaveTaskList.add(SettingSaveType.TYPE_EXPRESS_ATTR);
                        }
                    }

                    String logo = data.getStringExtra("imgPath");
                    if (logo != null){
                        mWorkExpressBean.setExpressLogoUrl(logo);
                        tvCityExpress.setSelected(true);
                        if(!mSaveTaskList.contains(SettingSaveType.TYPE_CITY_EXPRESS_QR_CODE)){
                            mSaveTaskList.add(SettingSaveType.TYPE_CITY_EXPRESS_QR_CODE);
                        }
                    }

                    WxStoreBean wxStore = data.getParcelableExtra("wxStore");
                    if (wxStore != null){
                        mWorkExpressBean.setWxStore(wxStore);
                        tvCityExpress.setSelected(true);
                        if(!mSaveTaskList.contains(SettingSaveType.TYPE_CITY_EXPRESS_MINI_PROGRAM)){
                            mSaveTaskList.add(SettingSaveType.TYPE_CITY_EXPRESS_MINI_PROGRAM);
                        }
                    }
                    break;
                case PlaceChooseActivity.PLACE_CHOOSE_RESULT_CODE:
                    PoiItem poiItem = data.getParcelableExtra("poiItem");
                    // All values are taken only when a PoiItem is present: the name and address
                    // come from the extras, and the area code and coordinates from the PoiItem.
                    if (poiItem != null){
                        mNewPoiName = data.getStringExtra("poiName");
                        tvAddress.setText(mNewPoiName);
                        mNewAddress = data.getStringExtra("address");
                        mNewAdCode = poiItem.getAdCode();
                        mLatitude = poiItem.getLatLonPoint().getLatitude();
                        mLongitude = poiItem.getLatLonPoint().getLongitude();
                        tvAddress.setSelected(true);
                        if (!mSaveTaskList.contains(SettingSaveType.TYPE_ATTR)){
                            mSaveTaskList.add(SettingSaveType.TYPE_ATTR);
                        }
                    }
                    break;
                case ProjectEditPicActivity.PROJECT_EDIT_PIC_RESULT_CODE:
                    int mode = data.getIntExtra("mode",0);
                    String imgPath = data.getStringExtra("imgPath");
                    // An empty image path drops the result whatever the mode.
                    if (TextUtils.isEmpty(imgPath)){
                        break;
                    }
                    switch (mode){
                        case 0://封面修改
                            mNewCoverPath = imgPath;
                            tvCover.setSelected(true);
                            if (!mSaveTaskList.contains(SettingSaveType.TYPE_COVER)){
                                mSaveTaskList.add(SettingSaveType.TYPE_COVER);
                            }
                            break;
                        case 1://平面图修改
                            mNewPlanPath = imgPath;
                            tvPlan.setSelected(true);
                            if (!mSaveTaskList.contains(SettingSaveType.TYPE_PLAN)){
                                mSaveTaskList.add(SettingSaveType.TYPE_PLAN);
                            }
                            break;
                        case 2://商家Logo修改
                            mNewLogoPath = imgPath;
                            tvLogo.setSelected(true);
                            if (!mSaveTaskList.contains(SettingSaveType.TYPE_LOGO)){
                                mSaveTaskList.add(SettingSaveType.TYPE_LOGO);
                            }
                            break;
                        case 3://外展码修改
                            // Mode 3 writes the path into the express bean and reuses the QR code
                            // task, the same one the express editor queues.
                            mWorkExpressBean.setExpressLogoUrl(imgPath);
                            tvCityExpress.setSelected(true);
                            if (!mSaveTaskList.contains(SettingSaveType.TYPE_CITY_EXPRESS_QR_CODE)){
                                mSaveTaskList.add(SettingSaveType.TYPE_CITY_EXPRESS_QR_CODE);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending save messages are removed so no task starts after destruction, then the speech
        // chain is disposed and the synthesis helper released.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mSubscription != null && !mSubscription.isDisposed()){
            mSubscription.dispose();
            mSubscription = null;
        }

        if (mSpeechSynthesisHelper != null) {
            mSpeechSynthesisHelper.recycle();
            mSpeechSynthesisHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Holds only the latest speech synthesis chain, so onDestroy can dispose it.
     */
    private Disposable mSubscription;

    /**
     * On an io thread: gets the music file (local, or downloaded to a temp file that keeps the
     * source suffix), synthesizes the description to a WAV, delays that speech with FFmpeg, mixes
     * it with the music into an MP3, and emits the MP3 path. On the main thread the path is
     * uploaded, or the task is skipped with a message on any failure.
     */
    private void speechSynthesis(String musicPath, String desc, boolean isLocal) {
        mSubscription = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String suffix = "";
            // The suffix includes the dot and starts at the last dot in the whole path, so
            // "song.mp3" gives ".mp3" and a path with no dot gives "".
            if(musicPath.contains(".")) {
                suffix = musicPath.substring(musicPath.lastIndexOf("."));
            }
            try {
                File musicFile;
                String srcMusicPath;
                if(isLocal) {
                    srcMusicPath = musicPath;
                    musicFile = new File(musicPath);
                }else {
                    srcMusicPath = Environment.getExternalStorageDirectory() + File.separator
                            + "ScanWorkspace" + File.separator + "Temp" + File.separator + "mixSrc" + suffix;
                    // Downloads synchronously, which is possible because this block runs on
                    // Schedulers.io.
                    musicFile = FileUtils.syncDownloadFile(musicPath, srcMusicPath);
                }

                if (!musicFile.exists()) {
                    emitter.onError(new Throwable("music file not exists"));
                }else {
                    if(mSpeechSynthesisHelper == null){
                        mSpeechSynthesisHelper = new SpeechSynthesisHelper(this);
                    }

                    String speechPath = Environment.getExternalStorageDirectory() + File.separator
                            + "ScanWorkspace" + File.separator + "Temp" + File.separator + "unmixed.wav";
                    // An effectively final copy so the nested listeners can capture the chosen
                    // source path.
                    String finalMusicPath = srcMusicPath;
                    mSpeechSynthesisHelper.process(desc, speechPath, new SpeechSynthesisHelper.OnSpeechSynthesisListener() {
                        @Override
                        public void onSuccess() {
                            String delaySpeechPath = Environment.getExternalStorageDirectory() + File.separator + "ScanWorkspace" + File.separator + "Temp" + File.separator + "delayedUnmixed.wav";
                            // Delays the synthesized speech with the value 3 before mixing; an
                            // exit code of 0 is the only case that continues to the mix step.
                            FFmpegUtil.delayAudio(speechPath, 3, delaySpeechPath, new OnFFmpegHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onEnd(int i, String msg) {
                                    if (i == 0){
                                        String outPath = Environment.getExternalStorageDirectory()
                                                + File.separator + "ScanWorkspace" + File.separator + "Temp" + File.separator + "bgmusic.mp3";
                                        FFmpegUtil.mixAudio(finalMusicPath, delaySpeechPath, outPath, new OnFFmpegHandleListener() {
                                            @Override
                                            public void onBegin() {
                                            }

                                            @Override
                                            public void onEnd(int i, String msg) {
                                                if (i == 0){
                                                    // Only a zero exit code from the mix emits the
                                                    // output path; any other code becomes an error that
                                                    // skips the music task.
                                                    emitter.onNext(outPath);
                                                }else{
                                                    emitter.onError(new Throwable(msg));
                                                }
                                            }
                                        });
                                    }else{
                                        emitter.onError(new Throwable(msg));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            emitter.onError(new Throwable(msg));
                        }
                    });
                }
            }catch (Exception e){
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // Checks again that the mixed file exists before uploading, and skips the task
                    // if it does not.
                    if (new File(path).exists()){
                        uploadMusic(path);
                    }else{
                        showMsg("处理失败");
                        checkNextSaveTask();
                    }
                }, throwable -> {
                    showMsg(throwable.getMessage());
                    throwable.printStackTrace();
                    checkNextSaveTask();
                });
    }

    private void uploadMusic(String outPath) {
        // The presenter reports back through uploadMyMusicRet, which links the uploaded music to
        // the model.
        File file = new File(outPath);

        presenter.uploadMyMusic(file);
    }
}
