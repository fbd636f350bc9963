package com.lorrabex.scan.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.mvp.contract.CloudPointWebContract;

import javax.inject.Inject;

/**
 * The point cloud page does its own work; the screen calls nothing here.
 */
public class CloudPointWebPresenter extends BasePresenter<CloudPointWebContract.View> {

    @Inject
    public CloudPointWebPresenter(CloudPointWebContract.View rootView) {
        super(rootView);
    }
}
