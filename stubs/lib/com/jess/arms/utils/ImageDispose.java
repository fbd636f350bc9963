/*
 * Stand-in for MVPArms (me.jessyan:arms): the bitmap helpers the plan view uses.
 */
package com.jess.arms.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ImageDispose {

    private ImageDispose() {
    }

    public static Bitmap changeBitmapSize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy whose every pixel has the given colour and keeps its own alpha.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int argb) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(argb, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * Decoded at a quarter of each side.
     */
    public static Bitmap getDiskBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getDiskBitmapNoInSample(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
