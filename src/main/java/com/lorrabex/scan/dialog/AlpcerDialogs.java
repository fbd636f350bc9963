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

    public interface FullCallback extends ConfirmCallback {
        void onCancelClick();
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

    /**
     * Tells that the location permission is off and offers the settings screen.
     *
     * @param message null shows the default text
     */
    public static AlertDialog showNoLocationDialog(Context context, String message, FullCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle("定位权限未开启")
                .setMessage(message == null ? "请在设置中开启定位权限，以便获取您的位置" : message)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelClick())
                .setPositiveButton("去设置", (dialog, which) -> callback.onConfirmClick())
                .show();
    }
}
