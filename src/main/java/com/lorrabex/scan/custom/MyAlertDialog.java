/*
 * Static builders for two dialogs: progressDialog returns a spinner that the caller shows and
 * dismisses, while chooseDialog shows itself at once.
 */
package com.lorrabex.scan.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jalnevo.listener.DialogListener;

/**
 * Progress and choice dialogs.
 */
public class MyAlertDialog {

    /**
     * A spinner dialog, not yet shown.
     *
     * @param titleRes 0 for no title
     */
    public static ProgressDialog progressDialog(Context context, int titleRes, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (titleRes != 0) {
            dialog.setTitle(titleRes);
        }
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons, and each button
     * reports to the listener: the positive one calls okListener, the negative one cancelListener.
     */
    public static AlertDialog chooseDialog(Context context, int titleRes, String message, DialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.okListener())
                .setNegativeButton("取消", (dialog, which) -> listener.cancelListener())
                .show();
    }
}
