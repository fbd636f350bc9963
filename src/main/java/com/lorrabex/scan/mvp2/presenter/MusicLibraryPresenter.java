/*
 * Loads the music library screen's two data sets from MusicService: the list of tags and the top
 * songs grouped in a map. Each request runs on the io scheduler, is observed on the main thread,
 * is kept by addDispose, and passes the response data to the view unchanged.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.MusicLibraryContract;
import com.lorrabex.scan.retrofit.MusicService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MusicLibraryPresenter extends BasePresenter<MusicLibraryContract.View> implements MusicLibraryContract.Presenter {

    public MusicLibraryPresenter(MusicLibraryContract.View mView) {
        super(mView);
    }

    /**
     * Looks the service up in RetrofitManager on every call instead of keeping it in a field.
     */
    private MusicService service() {
        return RetrofitManager.getInstance().obtainRetrofitService(MusicService.class);
    }

    @Override
    public void getBgmTags() {
        addDispose(service().getBgmTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<BgmTagBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<BgmTagBean>> response) {
                        // getData() is handed over without any check or filtering.
                        mView.getBgmTagsRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void getTopBgms(String count) {
        addDispose(service().getTopBgms(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Map<String, List<TopBgmBean>>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Map<String, List<TopBgmBean>>> response) {
                        // The map's keys and the lists under them come straight from the server
                        // reply.
                        mView.getTopBgmsRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
