/*
 * Stand-in for OkServer (com.lzy.okserver), which no registry serves: downloads into a folder.
 */
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {

    public static DownloadTask request(String tag, GetRequest<?> request) {
        return new DownloadTask(request);
    }
}
