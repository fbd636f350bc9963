/*
 * The presenter uploads a licence file and sends the application as an id plus JSON details; each
 * call answers through its own view callback.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.UploadFileBean;

import java.io.File;

public interface CertificationApplyContract {
    interface View extends IView {
        void uploadFileRet(UploadFileBean bean);

        void applyIdentityRet();
    }

    interface Presenter extends IPresenter {
        void uploadBusinessLicense(File file);

        /**
         * @param json the applicant's details as a JSON object
         */
        void applyIdentity(int id, String json);
    }
}
