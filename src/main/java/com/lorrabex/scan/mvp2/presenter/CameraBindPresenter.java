/*
 * Binds a camera to the user's account. ThetaManager reads the camera's info, and its WLAN MAC
 * address and serial number are then sent with saveMyPhotographicEquipment. On a failed read the
 * loading dialog is closed and a message shown; on success the dialog is reopened for the save.
 * The saved record reaches the view through saveMyPhotographicEquipmentRet, and both subscriptions
 * are kept by addDispose.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.CameraBindContract;
import com.lorrabex.scan.retrofit.EquipmentService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;
import com.lorrabex.scan.utils.ThetaManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CameraBindPresenter extends BasePresenter<CameraBindContract.View> implements CameraBindContract.Presenter {

    public CameraBindPresenter(CameraBindContract.View mView) {
        super(mView);
    }

    /**
     * Reads the camera whose Wi-Fi the phone has joined, then registers it as the user's camera.
     */
    @Override
    public void getThetaInfoAndSetAccessPoint() {
        addDispose(ThetaManager.getInstance().readCamera().subscribe(info -> {
            // Closes whatever dialog the read left open, then opens a fresh one for the save
            // request.
            mView.hideLoading();
            mView.showLoading();
            save(info.wlanMacAddress, info.serialNumber);
        }, e -> {
            mView.hideLoading();
            // A failed read ends the flow here, and nothing is saved.
            mView.showMsg("获取相机信息失败，请确认已连接相机WIFI");
        }));
    }

    /**
     * Fills only the MAC address and serial number and sends the other four arguments as null; the
     * request runs on the io scheduler and its reply is handled on the main thread.
     */
    private void save(String cameraMac, String cameraSerialNumber) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(EquipmentService.class)
                .saveMyPhotographicEquipment(null, null, cameraMac, cameraSerialNumber, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<PhotographicEquipmentBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<PhotographicEquipmentBean> response) {
                        mView.saveMyPhotographicEquipmentRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
