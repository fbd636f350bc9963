/*
 * Loads and saves a model's second-hand listing details through the listing service. Each call
 * runs on an IO thread, delivers to the main thread and is tracked by addDispose. A successful
 * load hands its SecondHandDetailBean to the view, and a successful save only tells the view it
 * went through.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.SecondHandHouseContract;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.ListingService;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SecondHandHousePresenter extends BasePresenter<SecondHandHouseContract.View> {
    private final ListingService mService;

    @Inject
    public SecondHandHousePresenter(SecondHandHouseContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(ListingService.class);
    }

    public void getSecondHandDetail(long modelUid) {
        // The view is cast to Context for the subscriber, so it must be one.
        addDispose(mService.getSecondHandDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<SecondHandDetailBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<SecondHandDetailBean> response) {
                        // The fetched details go to the view unchanged.
                        mRootView.getSecondHandDetailRet(response.getData());
                    }

                    // Nothing further is done here on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * Every field is a boxed or String type, so any of them may be null and is sent as given. The
     * argument order must match setSecondHandDetail exactly, because many neighbouring arguments
     * share a type.
     */
    public void setSecondHandDetail(long modelUid, Float totalPrice, Float area, Integer roomNum, Integer hallNum,
                                    Integer bathroomNum, String orientation, String renovation, Integer floor,
                                    String propertyRight, String propertyType, Integer propertyAge) {
        addDispose(mService.setSecondHandDetail(modelUid, totalPrice, area, roomNum, hallNum, bathroomNum, orientation,
                renovation, floor, propertyRight, propertyType, propertyAge)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply's data is ignored; only success is reported.
                        mRootView.setSecondHandDetailRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
