package com.lorrabex.scan.utils;

import android.content.Context;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Older names of the ToolUtils and utilcode helpers.
 */
public class Util {

    public static boolean checkNetwork(Context context) {
        return ToolUtils.checkNetwork(context);
    }

    public static boolean isValidPrice(String price) {
        return ToolUtils.isValidPrice(price);
    }

    /**
     * @return {width, height} of the image file, read without decoding its pixels
     */
    public static int[] getImageWidthHeight(String path) {
        return ImageUtils.getSize(path);
    }
}
