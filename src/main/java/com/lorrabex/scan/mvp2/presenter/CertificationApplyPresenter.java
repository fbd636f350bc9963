/*
 * Makes the certification form's two server calls: uploading a business licence file and
 * submitting the application. Each call runs on the io scheduler, is observed on the main thread
 * and kept by addDispose, and reports success to the view through a single callback.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.CertificationApplyContract;
import com.lorrabex.scan.retrofit.AccountService;
import com.lorrabex.scan.retrofit.DiskService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.UploadFileBean;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CertificationApplyPresenter extends BasePresenter<CertificationApplyContract.View> implements CertificationApplyContract.Presenter {

    public CertificationApplyPresenter(CertificationApplyContract.View mView) {
        super(mView);
    }

    @Override
    public void uploadBusinessLicense(File file) {
        // Sends the file as a multipart part named "file" under its own name with a generic binary
        // type, so the body is the file's raw bytes whatever its kind.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The upload goes through DiskService, a different service from the one that takes the
        // application.
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(DiskService.class).uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<UploadFileBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<UploadFileBean> response) {
                        mView.uploadFileRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    /**
     * The caller builds the JSON; it is sent unparsed as a UTF-8 JSON body, so malformed text is
     * caught only by the server, while id travels as a separate argument.
     */
    @Override
    public void applyIdentity(int id, String json) {
        addDispose(RetrofitManager.getInstance().obtainRetrofitService(AccountService.class)
                .applyIdentity(id, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply's data is ignored; the view learns only that onNext was
                        // reached.
                        mView.applyIdentityRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
