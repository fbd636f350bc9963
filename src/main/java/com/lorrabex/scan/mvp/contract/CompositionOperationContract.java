package com.lorrabex.scan.mvp.contract;

import android.content.DialogInterface;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.ui.adapter.CompositionListAdapter;
import com.lorrabex.scan.mvp.ui.adapter.CompositionMaterialListAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CompositionOperationContract {
    interface View extends IView {
        void setAdapter(CompositionListAdapter compositionListAdapter, CompositionMaterialListAdapter compositionMaterialListAdapter);

        /**
         * Picks pictures for the station (0: each picture a new station).
         */
        void importMaterial(long station);

        <T> LifecycleTransformer<T> life();

        void showProgressDialog(String info, int countDownSecond, DialogInterface.OnCancelListener onCancelListener);

        void hideProgressDialog();

        /**
         * Takes a picture with the camera for the station (0: a new station).
         */
        void takeMaterial(long locationId);
    }
}
