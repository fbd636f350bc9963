/*
 * Declares what the plan labelling presenter needs from its screen: the presenter hands over the
 * list adapter, reads the project id, toggles the confirm menu, shows the head and working picture
 * names, starts marking and drives a progress dialog with a timeout and cancel listener, while
 * life() ties requests to the screen's lifecycle.
 */
package com.lorrabex.scan.mvp.contract;

import android.content.DialogInterface;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.ui.adapter.PlanLabelOperationListAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface PlanLabelOperationContract {
    interface View extends IView {
        void setAdapter(PlanLabelOperationListAdapter adapter);

        long getProjectId();

        void showConfirmMenu(boolean open);

        <T> LifecycleTransformer<T> life();

        /**
         * Starts placing a marker for the named picture on the working picture.
         */
        void mark(String item);

        void setHeadImgName(String name);

        void setWorkingImgName(String name);

        void showProgressDialog(String msg, int timeoutSeconds, DialogInterface.OnCancelListener cancelListener);

        void hideProgressDialog();
    }
}
