/*
 * Loads an assigned order's details, submits its deliveries, and cancels it. All three calls go
 * through the generic request, which runs the call on the io scheduler, delivers on the main
 * thread, and passes the response data to an OnData callback. The commit and cancel callbacks
 * ignore that data and only signal that the call returned. A failure calls no view method.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.OrderDetailAssignedContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.OrderService;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailAssignedPresenter extends BasePresenter<OrderDetailAssignedContract.View> {
    private final OrderService mService;

    @Inject
    public OrderDetailAssignedPresenter(OrderDetailAssignedContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(OrderService.class);
    }

    public void getOrderDetailAssigned(long orderId) {
        request(mService.getOrderDetailAssigned(orderId), data -> mRootView.getOrderDetailAssignedRet(data));
    }

    public void commitDeliveries(long orderId, List<String> urls) {
        // The URLs are sent as one comma-joined string, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg";
        // an empty list sends an empty string.
        request(mService.commitDeliveries(orderId, TextUtils.join(",", urls)), data -> mRootView.commitDeliveriesRet());
    }

    public void cancelOrder(long orderId) {
        request(mService.cancelOrder(orderId), data -> mRootView.cancelOrderRet());
    }

    private <T> void request(Flowable<BaseAlpcerResponse<T>> call, OnData<T> ok) {
        addDispose(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<T>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<T> response) {
                        ok.accept(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * It is generic so that each call keeps its own response data type.
     */
    private interface OnData<T> {
        void accept(T data);
    }
}
