/*
 * Lists the locally stored panorama pictures in a three-column grid and lets the user capture,
 * import, delete and upload them. Uploads run one picture at a time, started on a dedicated
 * background thread and steered by a volatile three-value state that the upload button changes.
 * doUpload picks the first picture that is neither uploaded nor marked failed, puts its file to
 * object storage if it has no stored path yet, then asks the presenter to commit it. Each step
 * ends by calling doUpload again, from the storage callbacks or from commitMetaScenesRet, so the
 * chain runs until no picture is left or a stop request is seen. getLocalPicsRet refills the
 * shared list from the presenter and refreshes the grid and the activity's map.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.IntDef;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.EmptyRecyclerView;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.event.NewLandscapeSceneEvent;
import com.lorrabex.scan.greendao.PanoramaEarthPictureDb;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.listen.OSSUploadCallback;
import com.lorrabex.scan.mvp.model.entity.MetaSceneBean;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.contract.MetaScenePicsLocalContract;
import com.lorrabex.scan.mvp2.presenter.MetaScenePicsLocalPresenter;
import com.lorrabex.scan.mvp2.ui.activity.ReleaseMetaSceneActivity;
import com.lorrabex.scan.mvp2.ui.adapter.MetaScenePicsLocalAdapter;
import com.lorrabex.scan.oss.OssService;
import com.lorrabex.scan.utils.ToolUtils;
import com.jalnevo.mvp.ui.activity.GLPhotoActivity;
import com.zachary.imageselector.utils.ImageSelector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MetaScenePicsLocalFragment extends BaseFragment<MetaScenePicsLocalContract.Presenter> implements MetaScenePicsLocalContract.View, MetaScenePicsLocalAdapter.OnItemClickListener {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerView;
    /**
     * setUploadState rewrites this label so that it shows the current upload state.
     */
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Only one of the two panels is visible at a time: the normal panel outside multiselect and
     * the delete panel inside it, swapped by onEnterMultiselectMode and the delete and cancel
     * buttons.
     */
    @BindView(R.id.ll_panel_normal)
    LinearLayout llPanelNormal;
    @BindView(R.id.ll_panel_multi_delete)
    LinearLayout llPanelMultiDelete;

    /**
     * onActivityResult matches this code to pick out results from the image selector.
     */
    private static final int REQUEST_CODE_IMPORT_PIC = 0x11;

    /**
     * The UI thread replaces this list's contents while upload code reads it by index, and
     * CopyOnWriteArrayList lets each size and get run without locking. The same instance goes to
     * the adapter, and indices here are used as adapter positions in notifyItemChanged.
     */
    private final CopyOnWriteArrayList<PanoramaEarthPicture> mList = new CopyOnWriteArrayList<>();
    private MetaScenePicsLocalAdapter mAdapter;

    // 上传线程
    private HandlerThread handlerThread;
    /**
     * Posts to handlerThread's looper, so each doUpload started from a button click runs on that
     * one thread, in order.
     */
    private Handler handler;
    // 上传状态
    @IntDef({STATE_STOPPED, STATE_UPLOADING, STATE_STOPPING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface UploadState {
    }

    /**
     * STOPPED means no chain is running, UPLOADING means the chain may continue, and STOPPING
     * means a stop was asked for and the next doUpload entry will turn it into STOPPED.
     */
    private static final int STATE_STOPPED   = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_STOPPING  = 2;
    /**
     * Volatile because clicks write it on the UI thread while doUpload reads and writes it off
     * that thread.
     */
    private volatile int uploadState;

    /**
     * doUpload skips a picture whose progress holds this value; only a fresh start from STOPPED
     * resets it to 0.
     */
    private static final int PROGRESS_UPLOAD_FAIL = -1;

    private PanoramaEarthPictureDb panoramaEarthPictureDb;
    /**
     * Set by the import dialog before the selector opens and read back in onActivityResult, so
     * that the type chosen travels with the picked files.
     */
    private String importSceneType;

    public static MetaScenePicsLocalFragment newInstance() {
        return new MetaScenePicsLocalFragment();
    }

    @Override
    public void initData() {
        // The thread must be started before its looper is asked for, or no handler could be built
        // on it.
        handlerThread = new HandlerThread("UploadMetaScene");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        panoramaEarthPictureDb = new PanoramaEarthPictureDb();

        // Must run before getLocalPics, because getLocalPicsRet notifies mAdapter.
        initRecyclerView();

        getLocalPics();

        // Subscribes to NewLandscapeSceneEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public MetaScenePicsLocalContract.Presenter setPresenter() {
        return new MetaScenePicsLocalPresenter(this);
    }

    private void initRecyclerView() {
        mAdapter = new MetaScenePicsLocalAdapter(mList, this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setSupportsChangeAnimations(false);
    }

    /**
     * 获取本地缓存图片
     */
    public void getLocalPics() {
        // Shows a cancelable loading indicator, then asks the presenter for the pictures; they
        // come back through getLocalPicsRet.
        ToolUtils.showLoadingCanCancel(getContext());
        presenter.getLocalPics();
    }

    @OnClick({R.id.tv_import, R.id.tv_upload, R.id.tv_delete, R.id.tv_cancel_delete,})
    public void onClick(View view) {
        if (ToolUtils.isInvalidClick())
            return;
        switch (view.getId()) {
            case R.id.tv_import:
                // The item positions follow the three labels passed last: 0 captures a ground
                // scene, 1 imports ground pictures and 2 imports aerial pictures.
                AlpcerDialogs.showItemBottomSheet(getContext(), "选择元场景", null, new AlpcerDialogs.ItemClickCallback() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                MetaSceneTakePicsFragment.newInstance().show(getChildFragmentManager(), "rtk");
                                break;
                            case 1:
                                // The type has to be stored before the selector opens, since only
                                // onActivityResult sees the chosen files.
                                importSceneType = "Landscape";
                                importPictures();
                                break;
                            case 2:
                                importSceneType = "Skyscape";
                                importPictures();
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "拍摄地面元场景", "导入地面元场景", "导入空中元场景");
                break;
            case R.id.tv_upload:
                switch (uploadState) {
                    case STATE_STOPPED:
                        // A fresh start retries earlier failures by resetting them to 0, while
                        // pictures that are already uploaded stay skipped in doUpload.
                        for (PanoramaEarthPicture picture : mList) {
                            if (picture.progress == PROGRESS_UPLOAD_FAIL)
                                picture.progress = 0;
                        }
                        // The state is set before posting, so doUpload's first check sees
                        // UPLOADING and does not return at once.
                        setUploadState(STATE_UPLOADING);
                        handler.post(this::doUpload);
                        break;
                    case STATE_UPLOADING:
                        // Only a request: the running chain notices STOPPING at its next doUpload
                        // entry, or in onSuccess, and then sets STOPPED, which restores the label.
                        setUploadState(STATE_STOPPING);
                        break;
                    case STATE_STOPPING:
                        // Switching back to UPLOADING resumes the running chain if the upload
                        // thread has not yet reached its stop check. The post runs only after that
                        // chain returns and carries on if the check stopped it meanwhile.
                        setUploadState(STATE_UPLOADING);
                        handler.post(this::doUpload);
                        break;
                }
                break;
            case R.id.tv_delete:
                Set<PanoramaEarthPicture> checkedPictures = mAdapter.getCheckedPictures();
                if (checkedPictures.size() > 0) {
                    AlpcerDialogs.showConfirmDialogSingleton(getContext(), String.format(Locale.CHINA, "是否确认删除选中场景？（%d）", checkedPictures.size()), null, null, () -> {
                        ToolUtils.showLoadingCanCancel(getContext());
                        // After the entries are removed from the database, multiselect is closed
                        // and the list is reloaded, so both the grid and the map drop the deleted
                        // pictures.
                        panoramaEarthPictureDb.deleteTempImages(checkedPictures);

                        // 清除图片，退出多选模式
                        llPanelMultiDelete.setVisibility(View.GONE);
                        llPanelNormal.setVisibility(View.VISIBLE);
                        mAdapter.enterMultiselect(false);

                        presenter.getLocalPics();
                    });
                } else {
                    showMsg("请选择要删除的场景");
                }
                break;
            case R.id.tv_cancel_delete:
                llPanelMultiDelete.setVisibility(View.GONE);
                llPanelNormal.setVisibility(View.VISIBLE);
                mAdapter.enterMultiselect(false);
                break;
        }
    }

    /**
     * Opens the image selector for up to 1024 original images without the camera; the chosen paths
     * come back to onActivityResult under REQUEST_CODE_IMPORT_PIC.
     */
    private void importPictures() {
        // 加载本地图片
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .setMaxSelectCount(1024) // 图片的最大选择数量
                .canChangeOriginalDrawing(false)
                .setOriginalDrawing(true)
                .start(MetaScenePicsLocalFragment.this, REQUEST_CODE_IMPORT_PIC); // 打开相册
    }

    /**
     * 执行上传
     */
    private void doUpload() {
        // Nothing to do, for example when a queued post arrives after the chain has already ended.
        if (uploadState == STATE_STOPPED)
            return;

        // A stop takes effect here, between pictures, so the picture being handled finishes its
        // current step first.
        if (uploadState == STATE_STOPPING) {
            setUploadState(STATE_STOPPED);
            return;
        }

        // The scan starts from the beginning each time and takes the first remaining picture: for
        // [uploaded, failed, pending, pending] it picks index 2.
        for (int i = 0; i < mList.size(); i++) {
            PanoramaEarthPicture needUploadPic = mList.get(i);
            if (needUploadPic.getUploaded() || needUploadPic.progress == PROGRESS_UPLOAD_FAIL)
                continue;
            // A picture that already has an object path only needs the commit step, so its file is
            // not put to storage again.
            if (needUploadPic.getOssPath() != null) {
                commitMetaScene(needUploadPic, i);
            } else {
                // A new random object name is built on each attempt, so a put that is retried
                // later gets a different name.
                String ossUrl = String.format(Locale.CHINA, "https://oss-bucket.example/panoramaEarth/%s.jpg", UUID.randomUUID().toString());
                final int index = i;
                OssService.getInstance().syncPutObject(ossUrl, needUploadPic.getPath(), new OSSUploadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize, int percent) {
                        needUploadPic.progress = percent;
                        // The "progress" payload lets the adapter rebind only the progress part of
                        // the item. Once the screen is left there is nothing to show it on.
                        FragmentActivity activity = getActivity();
                        if (activity != null)
                            activity.runOnUiThread(() -> mAdapter.notifyItemChanged(index, "progress"));
                    }

                    @Override
                    public void onSuccess() {
                        // The stored path is saved to the database before the commit, so a later
                        // pass that reaches this picture takes the commit-only branch above.
                        needUploadPic.setOssPath(ossUrl);
                        panoramaEarthPictureDb.savePanoramaEarthPicture(needUploadPic);
                        // If a stop was asked for during the put, the commit is skipped and
                        // doUpload turns STOPPING into STOPPED.
                        if (uploadState == STATE_UPLOADING) {
                            commitMetaScene(needUploadPic, index);
                        } else {
                            doUpload(); // 停止中，结束上传
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        Log.e(TAG, failureMsg);
                        // Marking the picture failed makes the next doUpload skip it, so one bad
                        // file does not stop the rest.
                        needUploadPic.progress = PROGRESS_UPLOAD_FAIL;
                        FragmentActivity activity = getActivity();
                        if (activity != null)
                            activity.runOnUiThread(() -> mAdapter.notifyItemChanged(index, "progress"));
                        doUpload(); // 当前失败，继续下一张
                    }
                });
            }
            // Only one picture is in flight at a time; its callbacks, not this loop, move the
            // chain on to the next picture.
            return;
        }
        // No picture is left, so the chain ends and the button label goes back to its start text.
        setUploadState(STATE_STOPPED);
    }

    /**
     * 提交元场景
     *
     * @param picture   需提交的图片
     * @param itemIndex 此图对应的position
     */
    private void commitMetaScene(PanoramaEarthPicture picture, int itemIndex) {
        // Wraps one picture's position, shooting time, stored path and scene type in a one-element
        // list; the presenter's result returns through commitMetaScenesRet with the same
        // itemIndex.
        MetaSceneBean bean = new MetaSceneBean();
        bean.height = picture.getAltitude();
        bean.latitude = picture.getLatitude();
        bean.longitude = picture.getLongitude();
        bean.originalUrl = picture.getOssPath();
        bean.shootingTime = picture.getShootingTime();
        bean.sceneType = picture.getSceneType();
        List<MetaSceneBean> metaScenes = new ArrayList<>();
        metaScenes.add(bean);

        presenter.commitMetaScenes(picture, itemIndex, metaScenes);
    }

    /**
     * 设置上传状态
     */
    private void setUploadState(@UploadState int uploadState) {
        // An unchanged state skips a redundant label update on the UI thread.
        if (this.uploadState == uploadState)
            return;

        // The field is written before the UI post, so later state checks on any thread see the new
        // value at once while the label catches up later.
        this.uploadState = uploadState;
        FragmentActivity activity = getActivity();
        // Once the fragment is detached, the state still changes but no label is updated.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                switch (uploadState) {
                    case STATE_STOPPED:
                        tvUpload.setText("开始上传");
                        break;
                    case STATE_UPLOADING:
                        tvUpload.setText("停止上传");
                        break;
                    case STATE_STOPPING:
                        tvUpload.setText("停止中");
                        break;
                }
            });
        }
    }

    // **********************************************MetaScenePicsLocalAdapter.OnItemClickListener**********************************************
    @Override
    public void onItemClick(View view, int position) {
        // Editing and deleting are allowed only while STOPPED, because a reload would refill mList
        // under the indices the upload chain is using; preview is always allowed.
        switch (view.getId()) {
            case R.id.item:
                if (uploadState == STATE_STOPPED)
                    ((ReleaseMetaSceneActivity) getActivity()).editMarker(mList.get(position));
                else
                    showMsg("上传中，编辑请先取消上传");
                break;
            case R.id.tv_preview:
                PanoramaEarthPicture picture = mList.get(position);
                // Passes the picture's index as text together with its file path.
                GLPhotoActivity.startActivity(getActivity(), String.valueOf(picture.index), picture.getPath());
                break;
            case R.id.iv_delete:
                if (uploadState == STATE_STOPPED) {
                    AlpcerDialogs.showConfirmDialogSingleton(getContext(), "是否确认删除？", null, null, () -> {
                        ToolUtils.showLoadingCanCancel(getContext());
                        // Removes the database entry, then reloads, so the grid and the map
                        // reflect the deletion.
                        panoramaEarthPictureDb.deleteTempImage(mList.get(position));
                        presenter.getLocalPics();
                    });
                } else
                    showMsg("上传中，编辑请先取消上传");
                break;
        }
    }

    /**
     * 进入多选模式
     */
    @Override
    public void onEnterMultiselectMode() {
        // Multiselect deletion is blocked during uploads for the same reason as single deletes.
        if (uploadState == STATE_STOPPED) {
            mAdapter.enterMultiselect(true);
            llPanelNormal.setVisibility(View.GONE);
            llPanelMultiDelete.setVisibility(View.VISIBLE);
        } else
            showMsg("上传中，编辑请先取消上传");
    }

    // **********************************************MetaScenePicsLocalContract.View**********************************************
    @Override
    public void getLocalPicsRet(List<PanoramaEarthPicture> pictures) {
        // The list is refilled in place, so the adapter keeps working on the same instance.
        mList.clear();
        mList.addAll(pictures);
        mAdapter.notifyDataSetChanged();
        ((ReleaseMetaSceneActivity) getActivity()).markPicsToMap(pictures);
    }

    @Override
    public void commitMetaScenesRet(int index, boolean success) {
        // A failed commit marks the picture failed so that doUpload skips it; on success its
        // progress is left as it is.
        if (!success)
            mList.get(index).progress = PROGRESS_UPLOAD_FAIL;
        getActivity().runOnUiThread(() -> {
            mAdapter.notifyItemChanged(index, "progress");
        });

        // 继续下一张照片的上传
        doUpload();
    }

    // **********************************************Fragment生命周期**********************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT_PIC && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The selector returns the chosen file paths under this key; an empty or missing
                // list adds nothing.
                List<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && images.size() > 0) {
                    presenter.addLocalPics(images, importSceneType);
                }
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void onReceived(NewLandscapeSceneEvent event) {
        // A captured picture arrives as a single file path and is always added as a ground scene.
        List<String> images = new ArrayList<>();
        images.add(event.filepath);
        presenter.addLocalPics(images, "Landscape");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        // Setting STOPPED makes any doUpload call that arrives later return at its first check;
        // queued posts are dropped and the thread quits once its looper finishes.
        uploadState = STATE_STOPPED;
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_metascenepicslocal;
    }
}
