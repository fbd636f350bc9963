/*
 * Stand-in for OkServer (com.lzy.okserver): one download into a folder, run on its own thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    public final Progress progress = new Progress();
    private final GetRequest<?> request;
    private final List<DownloadListener> listeners = new ArrayList<>();

    public DownloadTask(String tag, GetRequest<?> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getRequest().url().toString();
        progress.fileName = request.getRequest().url().pathSegments().get(request.getRequest().url().pathSize() - 1);
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public DownloadTask save() {
        return this;
    }

    public void start() {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            for (DownloadListener l : listeners) l.onStart(progress);
        });
        new Thread(() -> {
            File file = new File(progress.folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            Request raw = request.getRequest();
            try (Response response = request.getClient().newCall(raw).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                progress.totalSize = response.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                    }
                }
                progress.fraction = 1;
                delivery.post(() -> {
                    for (DownloadListener l : listeners) l.onFinish(file, progress);
                });
            } catch (IOException e) {
                progress.exception = e;
                delivery.post(() -> {
                    for (DownloadListener l : listeners) l.onError(progress);
                });
            }
        }).start();
    }
}
