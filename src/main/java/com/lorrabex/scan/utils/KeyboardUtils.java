/*
 * Forwards the two soft-keyboard checks to utilcode's KeyboardUtils under the same names.
 */
package com.lorrabex.scan.utils;

import android.app.Activity;

/**
 * Soft keyboard helpers, handed on to utilcode's KeyboardUtils.
 */
public class KeyboardUtils {

    public static boolean isSoftInputVisible(Activity activity) {
        return com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(activity);
    }

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }
}
