package com.lorrabex.scan.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Older names of the ToolUtils helpers, and image measures.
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
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
