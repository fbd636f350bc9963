/*
 * Searches background music by keyword one page at a time through MusicService and tells the view
 * whether the end has been reached.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.MusicSearchContract;
import com.lorrabex.scan.retrofit.MusicService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MusicSearchPresenter extends BasePresenter<MusicSearchContract.View> implements MusicSearchContract.Presenter {

    public MusicSearchPresenter(MusicSearchContract.View mView) {
        super(mView);
    }

    @Override
    public void getBgms(String keyword, int page, int pageSize) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(MusicService.class).getBgms(keyword, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<BackgroundMusicEntity>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<BackgroundMusicEntity>> response) {
                        // A page shorter than pageSize marks the end: with pageSize 20, a reply of
                        // 20 keeps paging on and a reply of 7 sets noMoreData; a last page that is
                        // exactly full leaves the flag false until the next request comes back
                        // short.
                        mView.setBgms(response.getData(), response.getData().size() < pageSize);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
