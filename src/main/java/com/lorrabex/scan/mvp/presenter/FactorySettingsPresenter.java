/*
 * Fetches and saves the user's photographic equipment record through EquipmentService, and reads
 * the connected camera's identity. The three equipment calls share request, which runs the call on
 * the io scheduler, delivers on the main thread, and passes the response data to a Reply lambda
 * that hands it to the matching view callback. A failed request calls no view method.
 * getThetaInfoAndSetAccessPoint instead subscribes to ThetaManager's readCamera stream and hides
 * the loading dialog whether it succeeds or fails.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.FactorySettingsContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.EquipmentService;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;
import com.lorrabex.scan.utils.ThetaManager;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FactorySettingsPresenter extends BasePresenter<FactorySettingsContract.View> {
    private final EquipmentService mService;

    @Inject
    public FactorySettingsPresenter(FactorySettingsContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(EquipmentService.class);
    }

    public void getMyPhotographicEquipment() {
        request(mService.getMyPhotographicEquipment(), bean -> mRootView.getMyPhotographicEquipmentRet(bean));
    }

    public void getPhotographicEquipment(String phone) {
        // The phone number is passed back with the result, so the view can tell which lookup the
        // result answers.
        request(mService.getPhotographicEquipment(phone), bean -> mRootView.getPhotographicEquipmentRet(phone, bean));
    }

    public void saveMyPhotographicEquipment(String equipmentMac, String spareEquipmentMac, String cameraMac,
                                            String cameraSerialNumber, String imei, String equipmentName) {
        request(mService.saveMyPhotographicEquipment(equipmentMac, spareEquipmentMac, cameraMac, cameraSerialNumber, imei, equipmentName),
                bean -> mRootView.saveMyPhotographicEquipmentRet(bean));
    }

    /**
     * Reads the serial number and MAC of the camera whose Wi-Fi the phone has joined.
     */
    public void getThetaInfoAndSetAccessPoint() {
        // Unlike request, no subscribeOn or observeOn is applied here, so the callbacks run on
        // whatever threads readCamera's stream uses.
        addDispose(ThetaManager.getInstance().readCamera().subscribe(info -> {
            mRootView.hideLoading();
            mRootView.getThetaInfoAndSetAccessPointRet(info.serialNumber, info.wlanMacAddress);
        }, e -> {
            mRootView.hideLoading();
            mRootView.showMessage("获取相机信息失败，请确认已连接相机WIFI");
        }));
    }

    /**
     * onError is empty, so a failed call reaches no Reply.
     */
    private void request(Flowable<BaseAlpcerResponse<PhotographicEquipmentBean>> call, Reply reply) {
        addDispose(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<PhotographicEquipmentBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<PhotographicEquipmentBean> response) {
                        reply.onReply(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * Lets each public method send the same bean type to a different view callback.
     */
    private interface Reply {
        void onReply(PhotographicEquipmentBean bean);
    }
}
