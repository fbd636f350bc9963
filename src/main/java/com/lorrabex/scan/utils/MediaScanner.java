package com.lorrabex.scan.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a file to the system media scanner so the gallery shows it.
 */
public class MediaScanner {
    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public void scanFile(File file, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()},
                mimeType == null ? null : new String[]{mimeType}, null);
    }
}
