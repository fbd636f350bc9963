/*
 * Loads and saves a model's renting-listing details through the listing service. Each call runs on
 * an IO thread, delivers to the main thread and is tracked by addDispose. A successful reply
 * either hands its RentingDetailBean to the view or just tells the view the save went through.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.RentingHouseContract;
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.ListingService;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RentingHousePresenter extends BasePresenter<RentingHouseContract.View> {
    private final ListingService mService;

    @Inject
    public RentingHousePresenter(RentingHouseContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        // The Retrofit service is obtained once per presenter from the repository manager.
        mService = repositoryManager.obtainRetrofitService(ListingService.class);
    }

    public void getRentingDetail(long modelUid) {
        // The view is cast to Context for the subscriber, so it must be a Context.
        addDispose(mService.getRentingDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<RentingDetailBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<RentingDetailBean> response) {
                        // The fetched details go to the view unchanged.
                        mRootView.getRentingDetailRet(response.getData());
                    }

                    // Nothing further is done here on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * Saves every field in one request; this screen has no area, so none is sent.
     */
    public void setRentingDetail(long modelUid, Float rentalPrice, String rentalMode, Integer roomNum, Integer hallNum,
                                 Integer bathroomNum, String orientation, String renovation) {
        // Boxed parameters allow nulls, which go to the service as they are. The third argument is
        // always null here.
        addDispose(mService.setRentingDetail(modelUid, rentalPrice, null, rentalMode, roomNum, hallNum, bathroomNum, orientation, renovation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply's data is ignored; only success is reported.
                        mRootView.setRentingDetailRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
