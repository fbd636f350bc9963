/*
 * Fetches the background music filed under one tag, page by page, from MusicService and passes
 * each page to the view with an end-of-list flag.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.MusicTagDetailContract;
import com.lorrabex.scan.retrofit.MusicService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MusicTagDetailPresenter extends BasePresenter<MusicTagDetailContract.View> implements MusicTagDetailContract.Presenter {

    public MusicTagDetailPresenter(MusicTagDetailContract.View mView) {
        super(mView);
    }

    @Override
    public void getBgmsByTag(String tag, int page, int pageSize) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(MusicService.class).getBgmsByTag(tag, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<BackgroundMusicEntity>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<BackgroundMusicEntity>> response) {
                        // noMoreData turns true once a page is shorter than requested, e.g. 15
                        // items for pageSize 20; an exactly full last page keeps it false until
                        // the following request returns fewer.
                        mView.setBgms(response.getData(), response.getData().size() < pageSize);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
