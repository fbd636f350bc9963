/*
 * Gives out one lazily built caching proxy for audio, which stores its data under the app's cache
 * directory, and lets callers empty that cache. AudioPlayer takes the proxy from getAudioProxy()
 * during its init().
 */
package com.lorrabex.scan.utils.MediaPlayUtils;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.utils.FileUtils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class HttpProxyCacheUtil {
    private static HttpProxyCacheServer audioProxy;
    /**
     * Evaluated when the class loads, so the application instance must already exist by then.
     */
    private static File cacheDir = new File(MyAppclication.getInstance().getCacheDir(), "audio-cache");
    public static HttpProxyCacheServer getAudioProxy() {
        if (audioProxy == null) {
            // Built only on the first call; later calls return the same server. The cache is
            // capped at 1024*1024*1024 bytes, which is 1 GiB.
            audioProxy = new HttpProxyCacheServer.Builder(MyAppclication.getInstance().getApplicationContext())
                    .cacheDirectory(cacheDir)
                    .maxCacheSize(1024 * 1024 * 1024)
                    .build();
        }
        return audioProxy;
    }

    //清空音频缓存
    public static void clearCache() {
        // Only the contents are removed, and any failure is printed rather than thrown.
        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            try {
                FileUtils.cleanDirectory(cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
