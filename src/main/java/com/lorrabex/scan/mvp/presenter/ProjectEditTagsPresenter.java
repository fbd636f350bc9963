/*
 * Asks the project-setting service for tag categories and for the tags of one category, and saves
 * a model's chosen tags. All three calls go through request, which passes a successful reply's
 * data to the matching view callback.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.ProjectEditTagsContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.ProjectSettingService;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProjectEditTagsPresenter extends BasePresenter<ProjectEditTagsContract.View> {
    private final ProjectSettingService mService;

    @Inject
    public ProjectEditTagsPresenter(ProjectEditTagsContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(ProjectSettingService.class);
    }

    public void getCategories() {
        request(mService.getCategories(), data -> mRootView.getCategoriesRet(data));
    }

    public void getTagsByCategory(String categoryId) {
        // The category id is passed back with its tags, so the view can tell which category each
        // reply belongs to.
        request(mService.getTagsByCategory(categoryId), data -> mRootView.getTagsByCategoryRet(categoryId, data));
    }

    public void saveTags(long modelUid, String tags) {
        request(mService.saveTags(modelUid, tags), data -> mRootView.saveTagsRet());
    }

    /**
     * Hands a successful reply's data to the view; AlpcerSubscriber shows a refusal.
     */
    private <T> void request(Flowable<BaseAlpcerResponse<T>> call, OnData<T> onData) {
        // The call runs on an IO thread and reports on the main thread. The view is cast to
        // Context here, so it must be one.
        addDispose(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<T>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<T> response) {
                        onData.accept(response.getData());
                    }

                    // Nothing further is done here on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * Lets each public method choose which view callback receives the reply's data.
     */
    private interface OnData<T> {
        void accept(T data);
    }
}
