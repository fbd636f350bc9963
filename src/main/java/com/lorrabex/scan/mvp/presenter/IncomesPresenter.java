/*
 * Loads income statistics for one date string and passes the response data to the view. The
 * request runs on the io scheduler and reports on the main thread, and a failure calls nothing on
 * the view. The view is cast to a support Fragment to get the Context for AlpcerSubscriber, so the
 * view must be such a Fragment.
 */
package com.lorrabex.scan.mvp.presenter;

import android.support.v4.app.Fragment;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.IncomesContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.OrderService;
import com.lorrabex.scan.retrofit.response.IncomeStatisticBean;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IncomesPresenter extends BasePresenter<IncomesContract.View> {
    private final OrderService mService;

    @Inject
    public IncomesPresenter(IncomesContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(OrderService.class);
    }

    public void getIncomeStatistic(String date) {
        // getActivity() is read when the call is set up, and it returns null if the fragment is
        // not attached at that moment.
        addDispose(mService.getIncomeStatistic(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<IncomeStatisticBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<IncomeStatisticBean> response) {
                        mRootView.getIncomeStatisticRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, ((Fragment) mRootView).getActivity())));
    }
}
