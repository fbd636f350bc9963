/*
 * Sends the user's feedback text with AccountService.feedback and tells the view when the reply
 * arrives. The request runs on the io scheduler, its result is observed on the main thread, and
 * the subscription is kept by addDispose.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.FeedbackContract;
import com.lorrabex.scan.retrofit.AccountService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    public FeedbackPresenter(FeedbackContract.View mView) {
        super(mView);
    }

    @Override
    public void feedback(String content) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(AccountService.class).feedback(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply body is unused; feedbackRet carries no data, only that a reply
                        // reached onNext.
                        mView.feedbackRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
