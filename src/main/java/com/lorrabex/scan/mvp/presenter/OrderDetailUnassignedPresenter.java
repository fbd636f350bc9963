/*
 * Loads an unassigned order's details and sends a grab request for that order. Both calls run on
 * the io scheduler and report on the main thread through AlpcerSubscriber, with the view cast to a
 * Context. The detail call passes the response data to the view, while the grab call only signals
 * that it returned. Neither failure path calls the view.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.OrderDetailUnassignedContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.OrderService;
import com.lorrabex.scan.retrofit.response.OrderDetailUnassignedBean;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailUnassignedPresenter extends BasePresenter<OrderDetailUnassignedContract.View> {
    private final OrderService mService;

    @Inject
    public OrderDetailUnassignedPresenter(OrderDetailUnassignedContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(OrderService.class);
    }

    public void getOrderDetailUnassigned(long orderId) {
        addDispose(mService.getOrderDetailUnassigned(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<OrderDetailUnassignedBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<OrderDetailUnassignedBean> response) {
                        // The view receives the data only from onNext; a failed load never calls
                        // getOrderDetailUnassignedRet.
                        mRootView.getOrderDetailUnassignedRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    public void grabShootingOrder(long orderId) {
        // The response body is ignored, and grabShootingOrderRet carries no data, so the view
        // learns only that the call returned.
        addDispose(mService.grabShootingOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        mRootView.grabShootingOrderRet();
                    }

                    // A failed grab leaves the view without any grabShootingOrderRet call.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
