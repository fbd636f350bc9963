/*
 * Keeps two separate flows. In the first, each setting call goes through save, which shows the
 * loading dialog and sends the request, and only when the response code is zero changes
 * mWorkingProject and writes it to the local row; the two switch settings also pass a callback
 * that sets their view back when the server refuses or the save is cancelled. In the second,
 * background music is loaded by getBgmListFirstPage and then by scrolling to the bottom of the
 * list, and mBgmTask and mBgmNoMore keep it to at most one page request at a time and stop it
 * after a short page. setWorkingProject must be called before any setter, tag load or song click,
 * since each of them reads mWorkingProject.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.mvp.contract.FactoryProjectSettingContract;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.ui.adapter.BgmListAdapter;
import com.lorrabex.scan.retrofit.MusicService;
import com.lorrabex.scan.retrofit.ProjectSettingService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a local project's settings on the server and, once accepted, in the project's row. Also
 * pages through the music list for its background music.
 */
public class FactoryProjectSettingPresenter extends BasePresenter<FactoryProjectSettingContract.View> {
    /**
     * A page that comes back with fewer items than this is taken as the last page.
     */
    private static final int BGM_PAGE_SIZE = 10;

    private final ProjectSettingService mService;
    private final MusicService mMusicService;
    /**
     * Backs mBgmAdapter; each loaded page is appended in the order it arrives, and only
     * clearBgmList empties it.
     */
    private final List<BackgroundMusicEntity> mBgmList = new ArrayList<>();
    private final BgmListAdapter mBgmAdapter;
    private final FactoryProjectDb mProjectDb = new FactoryProjectDb();
    private FactoryProject mWorkingProject;
    /**
     * Each save call overwrites this, so it refers to the most recent save, and that save is the
     * only one terminateRunningTask can dispose.
     */
    private Disposable mRunningTask;
    /**
     * Holds the refusal callback of the most recent save; it is null for phone and description
     * saves, which have nothing to undo.
     */
    private Runnable mOnTaskRefused;
    /**
     * Non-null while a page request is in flight, and getBgmPage starts no other request until it
     * is cleared.
     */
    private Disposable mBgmTask;
    private String mBgmKeyword;
    /**
     * Holds the last page loaded, or 0 when the list is empty; the scroll listener asks for
     * mBgmPage + 1.
     */
    private int mBgmPage;
    /**
     * Starts true, so scrolling loads nothing until getBgmListFirstPage has run.
     */
    private boolean mBgmNoMore = true;

    @Inject
    public FactoryProjectSettingPresenter(FactoryProjectSettingContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(ProjectSettingService.class);
        mMusicService = repositoryManager.obtainRetrofitService(MusicService.class);
        // The next page is asked for when the list can scroll no further down.
        mBgmAdapter = new BgmListAdapter(mBgmList) {
            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                        // onScrolled keeps firing while the list sits at the bottom; the guards in
                        // getBgmPage drop these repeats while a page is still loading.
                        if (!view.canScrollVertically(1)) {
                            getBgmPage(mBgmPage + 1);
                        }
                    }
                });
            }
        };
        // A chosen song is written to the local row only; unlike the other settings, no server
        // call is made.
        mBgmAdapter.setOnItemClickListener((view, position) -> {
            String name = mBgmList.get(position).bgmSongName;
            mWorkingProject.setBgmSongName(name);
            updateWorkingProject();
            mRootView.showMessage("已选择背景音乐：" + name);
        });
    }

    public void setWorkingProject(FactoryProject project) {
        mWorkingProject = project;
    }

    public FactoryProject getWorkingProject() {
        return mWorkingProject;
    }

    public BgmListAdapter getAdapter() {
        return mBgmAdapter;
    }

    public void initProjectTags() {
        // On failure getProjectTagsRet is not called.
        addDispose(mService.getModelTags(mWorkingProject.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<String>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<String>> response) {
                        mRootView.getProjectTagsRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    public void setPhoneNum(String phoneNum) {
        // There is no refusal callback, so a refused phone number leaves both the project and the
        // view as they were.
        save(mService.setPhone(mWorkingProject.getUid(), phoneNum), () -> {
            mWorkingProject.setPhoneNum(phoneNum);
            updateWorkingProject();
            mRootView.setProjectPhoneNum();
        }, null);
    }

    public void setProjectDescription(String description) {
        save(mService.setDescription(mWorkingProject.getUid(), description), () -> {
            mWorkingProject.setProjectDescription(description);
            updateWorkingProject();
            mRootView.setProjectDescription(description);
        }, null);
    }

    public void setProjectOpened(boolean opened) {
        // On refusal or cancel only the switch's view is set back to the old value, !opened; the
        // project is left untouched.
        save(mService.setOpened(mWorkingProject.getUid(), opened), () -> {
            mWorkingProject.setIsOpened(opened);
            updateWorkingProject();
        }, () -> mRootView.setProjectOpenedViewStatusOnly(!opened));
    }

    public void setProjectOnline(boolean online) {
        save(mService.setOnline(mWorkingProject.getUid(), online), () -> {
            mWorkingProject.setIsOnline(online);
            updateWorkingProject();
        }, () -> mRootView.setProjectOnlineViewStatusOnly(!online));
    }

    /**
     * Stops the save in progress; a switch it was for goes back.
     */
    public void terminateRunningTask() {
        if (mRunningTask != null) {
            mRunningTask.dispose();
            // This is null for phone and description saves, so only a switch save has something to
            // undo here.
            if (mOnTaskRefused != null) {
                mOnTaskRefused.run();
            }
        }
    }

    /**
     * Lists the songs whose name holds the keyword (all for null), from the first page.
     */
    public void getBgmListFirstPage(String keyword) {
        // clearBgmList disposes any page in flight and sets mBgmNoMore, so the flag must be reset
        // after it; otherwise getBgmPage(1) would return at once.
        clearBgmList();
        mBgmKeyword = keyword;
        mBgmNoMore = false;
        getBgmPage(1);
    }

    public void clearBgmList() {
        if (mBgmTask != null) {
            mBgmTask.dispose();
            mBgmTask = null;
        }
        mBgmList.clear();
        mBgmPage = 0;
        mBgmNoMore = true;
        mBgmAdapter.notifyDataSetChanged();
    }

    private void getBgmPage(int page) {
        // Drops the call when the last page was short or a page is already loading; for example, a
        // scroll to the bottom during a load asks for the same page again and is ignored.
        if (mBgmNoMore || mBgmTask != null) {
            return;
        }
        mBgmTask = mMusicService.getBgms(mBgmKeyword, page, BGM_PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<BackgroundMusicEntity>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<BackgroundMusicEntity>> response) {
                        mBgmTask = null;
                        // mBgmPage moves only on success, so a failed page is asked for again at
                        // the next scroll to the bottom.
                        mBgmPage = page;
                        // For example, a page of 7 items ends paging, while a page of exactly 10
                        // lets one more request run, which may come back empty and then ends it.
                        mBgmNoMore = response.getData().size() < BGM_PAGE_SIZE;
                        mBgmList.addAll(response.getData());
                        mBgmAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Clears the guard so that the next scroll to the bottom can retry the
                        // same page.
                        mBgmTask = null;
                    }
                }, (Context) mRootView));
        addDispose(mBgmTask);
    }

    /**
     * Sends one change behind the loading dialog. It is kept only once the server accepts it; a
     * refusal is shown and handed to onRefused.
     */
    private void save(Flowable<BaseAlpcerResponse<Object>> call, Runnable onSaved, Runnable onRefused) {
        mRootView.showLoading();
        // Replaces the callback of any earlier save.
        mOnTaskRefused = onRefused;
        mRunningTask = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        mRootView.hideLoading();
                        // A non-zero code counts as a failure: the server's message is shown and
                        // onError runs, which hides the loading dialog again and calls onRefused.
                        if (response.getCode() == 0) {
                            onSaved.run();
                        } else {
                            mRootView.showMessage(response.getMsg());
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.hideLoading();
                        if (onRefused != null) {
                            onRefused.run();
                        }
                    }
                }, (Context) mRootView, true));
        addDispose(mRunningTask);
    }

    /**
     * Writes mWorkingProject through mProjectDb; each caller changes a field on it first.
     */
    private void updateWorkingProject() {
        mProjectDb.saveProject(mWorkingProject);
    }
}
