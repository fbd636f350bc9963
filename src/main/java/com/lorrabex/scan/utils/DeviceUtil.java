/*
 * Asks the decor view for its visible display frame, so the returned height shrinks when system
 * bars or a shown keyboard cover the window.
 */
package com.lorrabex.scan.utils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Screen measures of the current window.
 */
public class DeviceUtil {

    /**
     * 可见内容区域的高度
     */
    public static int getContentHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }
}
