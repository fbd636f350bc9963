/*
 * Loads one scene and its goods by metaSceneId for the VR view. The two requests are independent:
 * each goes to PanoramaService on the io scheduler, delivers on the main thread and registers with
 * addDispose, so the results can reach the view in either order.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.PanoramaEarthVrContract;
import com.lorrabex.scan.retrofit.PanoramaService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.PanoramaEarthGoodsBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PanoramaEarthVrPresenter extends BasePresenter<PanoramaEarthVrContract.View> implements PanoramaEarthVrContract.Presenter {

    public PanoramaEarthVrPresenter(PanoramaEarthVrContract.View mView) {
        super(mView);
    }

    @Override
    public void getScene(long metaSceneId) {
        // The service is fetched from RetrofitManager for each request.
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(PanoramaService.class).getScene(metaSceneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<DistributeDataBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<DistributeDataBean> response) {
                        // Unlike the map presenter, this one does not fill aMapLatLng on the
                        // DistributeDataBean before handing it over.
                        mView.getSceneRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void getGoods(long metaSceneId) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(PanoramaService.class).getGoods(metaSceneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<PanoramaEarthGoodsBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<PanoramaEarthGoodsBean> response) {
                        // The data is handed over as is, including null.
                        mView.getGoodsRet(response.getData());
                    }

                    // On failure neither result callback runs, so a view waiting for both results
                    // gets no reply for the one that failed.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
