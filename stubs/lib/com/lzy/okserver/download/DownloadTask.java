/*
 * Stand-in for OkServer (com.lzy.okserver): one download into a folder, run on its own thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class DownloadTask {
    private final Progress progress = new Progress();
    private final GetRequest<?> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private String folder;

    public DownloadTask(GetRequest<?> request) {
        this.request = request;
    }

    /** The file keeps the last segment of the URL's path as its name. */
    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Nothing is stored here, unlike OkServer, which records the task in its download database.
     */
    public DownloadTask save() {
        return this;
    }

    /**
     * Listeners only get onStart, then onFinish or onError; OkServer also reports onProgress while
     * bytes arrive.
     */
    public void start() {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            for (DownloadListener l : listeners) l.onStart(progress);
        });
        new Thread(() -> {
            Request raw = request.getRequest();
            File file = new File(folder, raw.url().pathSegments().get(raw.url().pathSize() - 1));
            try (Response response = request.getClient().newCall(raw).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                file.getParentFile().mkdirs();
                try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
                    out.writeAll(response.body().source());
                }
                delivery.post(() -> {
                    for (DownloadListener l : listeners) l.onFinish(file, progress);
                });
            } catch (IOException e) {
                delivery.post(() -> {
                    for (DownloadListener l : listeners) l.onError(progress);
                });
            }
        }).start();
    }
}
