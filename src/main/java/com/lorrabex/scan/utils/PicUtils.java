/*
 * Writes bitmaps to files, hands a saved picture to MediaScanner, and copies the EXIF block of one
 * encoded image into another byte array. cloneExif parses both images with ImageHeaderParser. If
 * the destination has no EXIF block, the source block goes in right after the first two bytes;
 * otherwise it replaces the destination's block in place.
 */
package com.lorrabex.scan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class PicUtils {

    private final static String TAG = "PicUtils";

    /**
     * Defaults to PNG.
     */
    public static boolean saveBitmapToFile(@NonNull Bitmap bitmap, @NonNull String path) {
        return saveBitmapToFile(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveBitmapToFile(@NonNull Bitmap bitmap, @NonNull String path, @NonNull Bitmap.CompressFormat format) {
        File file = new File(path);
        // An existing file is deleted first; the stream is closed in finally whether or not
        // writing succeeded.
        if (file.exists())
            file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest setting; PNG, being lossless, ignores it.
            bitmap.compress(format, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.safeClose(out);
        }
        return false;
    }

    /**
     * 通知刷新系统相册
     */
    public static void refreshSystemPhotos(Context context, File picFile, String picName) {
        MediaScanner scanner = new MediaScanner(context);
        scanner.scanFile(picFile, null);
    }

    /**
     * 从 srcData 中提取 exif 数据（如果存在）写入 destData
     * @param srcData 原始图像数据
     * @param destData 要写入 exif 的目标图像数据
     * @return 写入 exif 后的图像数据，srcData 中没有 exif 时返回 null
     */
    public static byte[] cloneExif(byte[] srcData, byte[] destData) {
        if (srcData == null || srcData.length == 0
                || destData == null || destData.length == 0) {
            return null;
        }
        ImageHeaderParser srcParser = new ImageHeaderParser(srcData);
        // exif 数据
        byte[] srcExif = srcParser.getExifBlock();
        // A source block of 4 bytes or fewer counts as no EXIF, and null is returned.
        if (srcExif == null || srcExif.length <= 4) {
            return null;
        }
        Log.d(TAG, String.format(Locale.CHINA, "pictureData src: %1$s KB; dest: %2$s KB", srcData.length / 1024, destData.length / 1024));
        Log.d(TAG, String.format(Locale.CHINA, "srcExif: %s B", srcExif.length));

        ImageHeaderParser destParser = new ImageHeaderParser(destData);
        // 原有 exif 数据
        byte[] exif = destParser.getExifBlock();
        if (exif == null || exif.length <= 0) {
            Log.d(TAG, String.format(Locale.CHINA, "destExif: %s B", 0));
            // With no EXIF in dest, the source block goes in after the first two bytes, the JPEG
            // start-of-image marker. E.g. dest 50000 B, srcExif 1000 B: output is 51000 B, with
            // dest[0..2), then srcExif at 2..1002, then the rest of dest from 1002.
            byte[] outputData = new byte[srcExif.length + destData.length];
            System.arraycopy(destData, 0, outputData, 0, 2);
            System.arraycopy(srcExif, 0, outputData, 2, srcExif.length);
            System.arraycopy(destData, 2, outputData, srcExif.length + 2, destData.length - 2);
            Log.d(TAG, String.format(Locale.CHINA, "output image Data with exif: %s KB", outputData.length / 1024));
            return outputData;
        }
        Log.d(TAG, String.format(Locale.CHINA, "destExif: %s B", exif.length));

        // Otherwise dest's old block is replaced where it starts. E.g. dest 50000 B with a 600 B
        // block at 20, and srcExif 1000 B: output is 50400 B; bytes before 20 are kept, srcExif
        // fills 20..1020, then dest from 620 on (49380 B) follows at 1020.
        int exifStart = destParser.getExifStartIndex();
        // 输出 exif 合并数据
        byte[] outputData = new byte[destData.length + srcExif.length - exif.length];
        // 优先写 exifStart 之前的图像数据
        System.arraycopy(destData, 0, outputData, 0, exifStart);
        // 写入 src exif
        System.arraycopy(srcExif, 0, outputData, exifStart, srcExif.length);
        // 写入 exifStart 之后的图像数据，根据原始图像数据中老 exif 数据结束位置继续写入
        System.arraycopy(destData, exifStart + exif.length, outputData, exifStart + srcExif.length, destData.length - (exifStart + exif.length));
        Log.d(TAG, String.format(Locale.CHINA, "output image Data with exif: %s KB", outputData.length / 1024));
        return outputData;
    }

}
