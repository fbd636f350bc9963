/*
 * Issues the editing calls for one project. Three reads pass their data to the view, while writes
 * and file uploads report success through a view callback. Each public method builds a Flowable,
 * from ModelSettingService or from ProjectSettingService for tags, and passes it with a lambda to
 * request, which schedules it on io, delivers on the main thread and registers the subscription
 * with addDispose. Calls are not chained, so several started together run at the same time and can
 * finish in any order.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.ProjectSettingContract;
import com.lorrabex.scan.retrofit.ModelSettingService;
import com.lorrabex.scan.retrofit.ProjectSettingService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import java.io.File;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads and saves one project's settings. A refused call is only toasted, so a save step that
 * fails leaves the queue where it stopped.
 */
public class ProjectSettingPresenter extends BasePresenter<ProjectSettingContract.View> implements ProjectSettingContract.Presenter {

    public ProjectSettingPresenter(ProjectSettingContract.View mView) {
        super(mView);
    }

    /**
     * Static because it uses no presenter state; the service is fetched again on every call.
     */
    private static ModelSettingService service() {
        return RetrofitManager.getInstance().obtainRetrofitService(ModelSettingService.class);
    }

    private static RequestBody file(File file, String type) {
        return RequestBody.create(MediaType.parse(type), file);
    }

    @Override
    public void getProjectEditInfo(long modelUid) {
        // Reads forward the response data to the view unchecked, so the view can receive null.
        request(service().getProjectEditInfo(modelUid), data -> mView.setProjectEditInfo(data));
    }

    @Override
    public void getWorkExpressInfo(long modelUid) {
        request(service().getWorkExpressInfo(modelUid), data -> mView.getWorkExpressInfoRet(data));
    }

    @Override
    public void getWorksCategories(long modelUid) {
        request(service().getWorksCategories(modelUid), data -> mView.getWorksCategoriesRet(data));
    }

    @Override
    public void updateModelAttr(long uid, String modelName, String poiName, String address, String adCode,
                                Double longitude, Double latitude, String desc, String contact) {
        // The boxed longitude and latitude may be null and are passed on unchanged.
        request(service().updateModelAttr(uid, modelName, poiName, address, adCode, longitude, latitude, desc, contact),
                data -> mView.updateModelAttrRet());
    }

    @Override
    public void correlateModelBgm(long uid, long bgmUid) {
        request(service().correlateModelBgm(uid, bgmUid), data -> mView.correlateModelBgmRet());
    }

    @Override
    public void uploadMyMusic(File file) {
        // The file name goes as a separate argument next to the audio body, and the view receives
        // the reply's data.
        request(service().uploadMyMusic(file.getName(), file(file, "audio/*")), data -> mView.uploadMyMusicRet(data));
    }

    @Override
    public void saveTags(long uid, String tags) {
        // Tags go through ProjectSettingService rather than ModelSettingService, as a single
        // string.
        request(RetrofitManager.getInstance().obtainRetrofitService(ProjectSettingService.class).saveTags(uid, tags),
                data -> mView.saveTagsRet());
    }

    @Override
    public void setProjectDefaultSettings(long uid, boolean showTitle, boolean gyroscope, boolean autoRotate, boolean playMusic) {
        // The four flags are sent as separate booleans in the same order as the parameters.
        request(service().setProjectDefaultSettings(uid, showTitle, gyroscope, autoRotate, playMusic),
                data -> mView.setProjectDefaultSettingsRet());
    }

    @Override
    public void setProjectCoverAttr(long uid, int width, int height) {
        // Sends only the cover width and height; no image body is part of this call.
        request(service().setProjectCoverAttr(uid, width, height), data -> mView.setProjectCoverAttrRet());
    }

    @Override
    public void uploadPlan(long uid, File file) {
        request(service().uploadPlan(uid, file(file, "image/*")), data -> mView.uploadPlanRet());
    }

    @Override
    public void uploadLogo(long uid, File file) {
        request(service().uploadLogo(uid, file(file, "image/*")), data -> mView.uploadLogoRet());
    }

    @Override
    public void uploadCityExpress(long uid, File file) {
        request(service().uploadCityExpress(uid, file(file, "image/*")), data -> mView.uploadCityExpressRet());
    }

    @Override
    public void deleteWorkExpress(long uid) {
        request(service().deleteWorkExpress(uid), data -> mView.deleteWorkExpressRet());
    }

    @Override
    public void saveWorkExpressWxStoreInfo(long uid, String appId, String originId, String path) {
        request(service().saveWorkExpressWxStoreInfo(uid, appId, originId, path), data -> mView.saveWorkExpressWxStoreInfoRet());
    }

    @Override
    public void saveWorkExpressInfo(long uid, Integer expressType) {
        // expressType is boxed and may be null when passed on.
        request(service().saveWorkExpressInfo(uid, expressType), data -> mView.saveWorkExpressInfoRet());
    }

    /**
     * Hands a successful reply's data to the view.
     */
    private <T> void request(Flowable<BaseAlpcerResponse<T>> call, OnData<T> onData) {
        addDispose(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<T>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<T> response) {
                        // onData runs on the main thread, so each lambda can touch the view
                        // directly; write callbacks ignore the value.
                        onData.accept(response.getData());
                    }

                    // A failed call never reaches onData, so the matching view callback does not
                    // fire.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    /**
     * Callback for the response's data. T is fixed by the Flowable passed to request, so each
     * lambda receives the type its call declares.
     */
    private interface OnData<T> {
        void accept(T data);
    }
}
