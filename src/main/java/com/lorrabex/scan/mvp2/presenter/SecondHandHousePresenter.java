/*
 * Reads, saves and deletes the second-hand sale details of one model through ListingService. It
 * follows the same shape as the rental presenter with a different set of fields. Each call is
 * scheduled on io, delivered on the main thread and registered with addDispose. The read passes a
 * SecondHandDetailBean to the view, while save and delete only report that a response arrived.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.SecondHandHouseContract;
import com.lorrabex.scan.retrofit.ListingService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SecondHandHousePresenter extends BasePresenter<SecondHandHouseContract.View> implements SecondHandHouseContract.Presenter {

    public SecondHandHousePresenter(SecondHandHouseContract.View mView) {
        super(mView);
    }

    /**
     * Fetched from RetrofitManager on every call.
     */
    private ListingService service() {
        return RetrofitManager.getInstance().obtainRetrofitService(ListingService.class);
    }

    @Override
    public void getSecondHandDetail(long modelUid) {
        addDispose(service().getSecondHandDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<SecondHandDetailBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<SecondHandDetailBean> response) {
                        // The data may be null and is passed on unchecked.
                        mView.getSecondHandDetailRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void setSecondHandDetail(long modelUid, Float totalPrice, Float area, Integer roomNum, Integer hallNum,
                                    Integer bathroomNum, String orientation, String renovation, Integer floor,
                                    String propertyRight, String propertyType, Integer propertyAge) {
        // The twelve values are passed by position, so their order here must match the service
        // method. Swapping two same-typed arguments, such as roomNum and hallNum, would still
        // compile but send the values under the wrong fields.
        addDispose(service().setSecondHandDetail(modelUid, totalPrice, area, roomNum, hallNum, bathroomNum, orientation,
                renovation, floor, propertyRight, propertyType, propertyAge)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The response body is ignored; only its arrival is reported.
                        mView.setSecondHandDetailRet();
                    }

                    // The view gets no callback when the save fails.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void deleteSecondHandDetail(long modelUid) {
        addDispose(service().deleteSecondHandDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The view is told only that the delete returned, and it gets no refreshed
                        // detail.
                        mView.deleteSecondHandDetailRet();
                    }

                    // The view gets no callback when the delete fails.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
