/*
 * Reads, saves and deletes the rental details of one model through ListingService. Each of the
 * three methods schedules its call on io, delivers on the main thread and registers the
 * subscription with addDispose. The read hands a RentingDetailBean to the view, while save and
 * delete only report that a response arrived.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.RentingHouseContract;
import com.lorrabex.scan.retrofit.ListingService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RentingHousePresenter extends BasePresenter<RentingHouseContract.View> implements RentingHouseContract.Presenter {

    public RentingHousePresenter(RentingHouseContract.View mView) {
        super(mView);
    }

    /**
     * Fetched from RetrofitManager on every call; SecondHandHousePresenter uses the same service.
     */
    private ListingService service() {
        return RetrofitManager.getInstance().obtainRetrofitService(ListingService.class);
    }

    @Override
    public void getRentingDetail(long modelUid) {
        addDispose(service().getRentingDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<RentingDetailBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<RentingDetailBean> response) {
                        // The data may be null and is passed on unchecked.
                        mView.getRentingDetailRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void setRentingDetail(long modelUid, Float rentalPrice, Float area, String rentalMode, Integer roomNum,
                                 Integer hallNum, Integer bathroomNum, String orientation, String renovation) {
        // Every boxed field goes to the service as given, nulls included, and the saved values are
        // not sent back to the view.
        addDispose(service().setRentingDetail(modelUid, rentalPrice, area, rentalMode, roomNum, hallNum, bathroomNum, orientation, renovation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The response body is ignored; the view learns only that a response
                        // arrived.
                        mView.setRentingDetailRet();
                    }

                    // The view gets no callback when a save fails.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void deleteRentingDetail(long modelUid) {
        addDispose(service().deleteRentingDetail(modelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // As with the save, only the arrival of a response is reported, and no
                        // updated detail is fetched afterwards.
                        mView.deleteRentingDetailRet();
                    }

                    // The view gets no callback when a delete fails.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
