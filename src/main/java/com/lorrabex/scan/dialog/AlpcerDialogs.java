package com.lorrabex.scan.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's common dialogs.
 */
public class AlpcerDialogs {

    public interface ConfirmCallback {
        void onConfirmClick();
    }

    private static AlertDialog sConfirmDialog;

    /**
     * Shows a confirm dialog, closing the one shown before, so only one is ever up.
     *
     * @param message     may be null
     * @param confirmText null shows "确定"
     */
    public static AlertDialog showConfirmDialogSingleton(Context context, String title, String message,
                                                         String confirmText, ConfirmCallback callback) {
        if (sConfirmDialog != null && sConfirmDialog.isShowing()) {
            sConfirmDialog.dismiss();
        }
        sConfirmDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(confirmText == null ? "确定" : confirmText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirmClick();
                    }
                })
                .show();
        return sConfirmDialog;
    }
}
