/*
 * Two static helpers that block the calling thread: one empties a directory through utilcode's
 * FileUtils, and one streams an HTTP download into a file with OkHttp.
 */
package com.lorrabex.scan.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void cleanDirectory(File dir) throws IOException {
        // utilcode reports failure as false, and this turns it into an IOException so callers
        // handle it like the download's errors.
        if (!com.blankj.utilcode.util.FileUtils.deleteAllInDir(dir)) {
            throw new IOException("Unable to clean " + dir);
        }
    }

    /**
     * Downloads url to destPath on the calling thread, making the folders it needs.
     */
    public static File syncDownloadFile(String url, String destPath) throws IOException {
        File file = new File(destPath);
        file.getParentFile().mkdirs();
        // Try-with-resources closes the response, and with it the connection, even when the status
        // check throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The status is checked before the FileOutputStream is opened, so a failed request
            // creates no new file at destPath.
            if (!response.isSuccessful()) {
                throw new IOException("下载失败：" + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the n bytes actually read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }
}
