/*
 * Runs the label screen of one project. It loads the project's pictures on a background thread and
 * lets the user pick a working picture. Labels and marks are stored through LabelDb. The hosting
 * screen must call setWorkingProject, setActivity, setPictureOperationView and initAdapter before
 * getOperationImgList, because the load and its callbacks use all four. Adapter clicks either
 * switch the working picture or start marking another one, and saveMarkMessage later stores that
 * mark against the working picture. The picture view reports added, edited and long-pressed labels
 * back through the listener methods.
 */
package com.lorrabex.scan.mvp.presenter;

import android.app.Activity;

import com.jalnevo.bean.ImageRow;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.mvp.contract.PlanLabelOperationContract;
import com.lorrabex.scan.mvp.model.entity.PopupWindowAdapterData;
import com.lorrabex.scan.mvp.ui.adapter.PlanLabelOperationListAdapter;
import com.lorrabex.scan.widget.PictureOperationView;
import com.lorrabex.scan.widget.PlanOperationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Labels on a project's pictures. Labels of a picture have its name and their type as style. The
 * position of another picture marked on the working one is a label of style MARK_STYLE with the
 * marked picture's name, the working picture's name as description and percentages as
 * coordinates.
 */
public class PlanLabelOperationPresenter extends BasePresenter<PlanLabelOperationContract.View>
        implements PlanOperationView.OnLabelChangedListener, PlanOperationView.OnLabelClickedListener {
    /**
     * This style keeps mark labels apart from drawn labels. The load collects them to flag marked
     * pictures, setWorkingImg leaves them off the canvas, and saveMarkMessage reuses one for each
     * marked picture.
     */
    public static final String MARK_STYLE = "mark";

    private final LabelDb mLabelDb = new LabelDb();
    private final ThetaDao mThetaDao = new ThetaDao();
    private final List<PopupWindowAdapterData> mLabelOptionDatas = new ArrayList<>();
    private final Map<String, Integer> mLabelImagesMap = new LinkedHashMap<>();
    /**
     * Maps each picture's saved file name to its file path, in the order the DAO returned them. It
     * is replaced inside the background load and read on the main thread afterwards.
     */
    private final Map<String, String> mImagePaths = new LinkedHashMap<>();
    private FactoryProject mProject;
    private Activity mActivity;
    private PictureOperationView mPictureOperationView;
    private PlanLabelOperationListAdapter mAdapter;
    /**
     * Null until the first load picks a picture. While it is null, marking and adding labels are
     * refused.
     */
    private String mWorkingImgName;
    private String mMarkingImgName;
    /**
     * Holds only the latest load, so terminateRunningTask can stop it without touching other
     * disposables.
     */
    private Disposable mRunningTask;

    @Inject
    public PlanLabelOperationPresenter(PlanLabelOperationContract.View rootView) {
        super(rootView);
    }

    public void setWorkingProject(FactoryProject project) {
        mProject = project;
    }

    public FactoryProject getWorkingProject() {
        return mProject;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPictureOperationView(PictureOperationView view) {
        mPictureOperationView = view;
    }

    /**
     * Must run before getOperationImgList, whose result handler writes into the adapter.
     */
    public void initAdapter() {
        mAdapter = new PlanLabelOperationListAdapter(new PlanLabelOperationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String imageName) {
                setWorkingImg(imageName);
            }

            @Override
            public void onMarkClick(String imageName) {
                // A mark records the working picture's name as its description, so a working
                // picture must exist.
                if (mWorkingImgName == null) {
                    mRootView.showMessage(mActivity.getString(R.string.no_working_picture));
                    return;
                }
                mMarkingImgName = imageName;
                mRootView.mark(imageName);
            }
        });
        mRootView.setAdapter(mAdapter);
    }

    /**
     * Needs setWorkingProject to have been called first. Every database query here is scoped by
     * this id.
     */
    private long projectUid() {
        return mProject.getId();
    }

    /**
     * Loads the project's pictures and which of them are marked; the first time, the head picture
     * (or the first one) becomes the working picture.
     */
    public void getOperationImgList() {
        mRootView.showLoading();
        mRunningTask = Observable.fromCallable(() -> {
            Map<String, String> paths = new LinkedHashMap<>();
            for (ImageRow row : mThetaDao.getImagesByProjectUid(projectUid())) {
                paths.put(row.getSaveFileName(), row.getFilePath());
            }
            Set<String> marked = new HashSet<>();
            List<Label> labels = mLabelDb.findLabelsByProjectUid(projectUid(), false);
            for (Label label : labels) {
                if (MARK_STYLE.equals(label.getLabelStyle())) {
                    marked.add(label.getImageName());
                }
            }
            // The shared map is swapped inside the callable so that the subscriber reads the fresh
            // names and paths.
            mImagePaths.clear();
            mImagePaths.putAll(paths);
            return marked;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRootView.life())
                .subscribe(marked -> {
                    mRootView.hideLoading();
                    mAdapter.setData(new ArrayList<>(mImagePaths.keySet()), marked);
                    // Only the first load picks a working picture; later reloads keep the current
                    // one. If the project's head name is not among the pictures, the first name in
                    // load order is taken. For example, a null head with pictures a and b picks a.
                    if (mWorkingImgName == null && !mImagePaths.isEmpty()) {
                        String head = mProject.getHeadImgName();
                        setWorkingImg(mImagePaths.containsKey(head) ? head : mImagePaths.keySet().iterator().next());
                    }
                }, e -> {
                    mRootView.hideLoading();
                    // String.valueOf keeps a null message from failing; in that case the user sees
                    // the text null.
                    mRootView.showMessage(String.valueOf(e.getMessage()));
                });
        addDispose(mRunningTask);
    }

    /**
     * Shows one picture with its own labels. Mark labels stored under this name record where this
     * picture sits on other pictures, so they are dropped before the labels reach the canvas.
     */
    private void setWorkingImg(String imageName) {
        List<Label> labels = new ArrayList<>();
        List<Label> found = mLabelDb.findLabelsByProjectUidAndImageName(projectUid(), imageName, false);
        if (found != null) {
            for (Label label : found) {
                if (!MARK_STYLE.equals(label.getLabelStyle())) {
                    labels.add(label);
                }
            }
        }
        mPictureOperationView.setPicture(mImagePaths.get(imageName), labels);
        mWorkingImgName = imageName;
        mAdapter.setWorkingImgName(imageName);
        mRootView.setWorkingImgName(imageName);
        // Switching pictures hides the confirm menu that a label move from onLongPress may have
        // shown.
        mRootView.showConfirmMenu(false);
    }

    public void initLabelOptionsData() {
        mLabelOptionDatas.clear();
        mLabelImagesMap.clear();
        // Each row pairs a label name string with its drawable. The localized name becomes both
        // the popup text and the map key; for example, the door row maps the door text to
        // label_door's id.
        int[][] options = {{R.string.label_door, R.drawable.label_door}, {R.string.label_window, R.drawable.label_window},
                {R.string.label_stairs, R.drawable.label_stairs}};
        for (int[] option : options) {
            String type = mActivity.getString(option[0]);
            mLabelOptionDatas.add(new PopupWindowAdapterData(type, String.valueOf(option[1])));
            mLabelImagesMap.put(type, option[1]);
        }
    }

    public List<PopupWindowAdapterData> getLabelOptionDatas() {
        return mLabelOptionDatas;
    }

    public Map<String, Integer> getLabelImagesMap() {
        return mLabelImagesMap;
    }

    public void terminateRunningTask() {
        if (mRunningTask != null) {
            mRunningTask.dispose();
        }
    }

    /**
     * @return false when there is no working picture to label
     */
    public boolean addLabel(String labelType) {
        if (mWorkingImgName == null) {
            mRootView.showMessage(mActivity.getString(R.string.no_working_picture));
            return false;
        }
        mPictureOperationView.addLabelStart(labelType, false);
        return true;
    }

    /**
     * Stores where the picture chosen for marking lies on the working picture, replacing an
     * earlier mark of it.
     */
    public void saveMarkMessage(String xPct, String yPct) {
        // Precondition: onMarkClick has set mMarkingImgName. If that picture has mark labels, the
        // last one found is updated; otherwise a new one is built.
        Label mark = null;
        List<Label> found = mLabelDb.findLabelsByProjectUidAndImageName(projectUid(), mMarkingImgName, false);
        if (found != null) {
            for (Label label : found) {
                if (MARK_STYLE.equals(label.getLabelStyle())) {
                    mark = label;
                }
            }
        }
        if (mark == null) {
            mark = new Label();
            mark.setProjectUid(projectUid());
            mark.setLabelStyle(MARK_STYLE);
            mark.setImageName(mMarkingImgName);
        }
        // Each save moves the mark onto the current working picture and overwrites its
        // coordinates.
        mark.setDescription(mWorkingImgName);
        // Float.parseFloat throws NumberFormatException on text that is not a number. For example,
        // "25.5" is stored as 25.5.
        mark.setCoordX(Float.parseFloat(xPct));
        mark.setCoordY(Float.parseFloat(yPct));
        mLabelDb.saveLabel(mark);
    }

    public void setHeadImgToAdapter(String name) {
        mAdapter.setHeadImgName(name);
    }

    @Override
    public Label onLabelAdded(Label label) {
        label.setProjectUid(projectUid());
        label.setImageName(mWorkingImgName);
        List<Label> onPicture = mLabelDb.findLabelsByProjectUidAndImageName(projectUid(), mWorkingImgName, false);
        // The index is one past the count of labels already stored under this picture, mark labels
        // included. With three stored it gets 4; with none, or a null result, it gets 1.
        label.setIndexInProject(onPicture == null ? 1 : onPicture.size() + 1);
        // The value saveLabel returns becomes the label's id before the label is handed back to
        // the view.
        label.setId(mLabelDb.saveLabel(label));
        return label;
    }

    @Override
    public void onLabelDataChanged(Label label) {
        mLabelDb.saveLabel(label);
    }

    @Override
    public void onCheckedChanged(long labelId) {
    }

    /**
     * A long press moves the label.
     */
    @Override
    public void onLongPress(long labelId) {
        // The confirm menu appears only when the view accepts the label for moving.
        if (mPictureOperationView.changeLabelPositionStart(labelId)) {
            mRootView.showConfirmMenu(true);
        }
    }
}
