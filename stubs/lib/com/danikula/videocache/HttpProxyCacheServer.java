/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: a small
 * HTTP proxy on loopback that fetches each remote file once into the cache folder, serves it from
 * there, and drops the least recently used files past the size limit.
 */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Unlike the library, this stub offers no shutdown, no check for whether a url is cached and no
 * cache listeners.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final File cacheRoot;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), TAG).start();
                } catch (IOException e) {
                    Log.e(TAG, "accept failed", e);
                    return;
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    /** The loopback address through which the url is fetched once and then read from the cache. */
    public String getProxyUrl(String url) {
        // Always gives the loopback address, unlike the library, which gives a file URI for a
        // fully cached url and the plain url when the proxy is not alive.
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            String request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
            String url = URLDecoder.decode(request.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File file;
            try {
                // The whole file is downloaded before any byte is sent, and under the lock, so
                // other requests wait; the library streams to the client while it caches.
                file = cached(url);
            } catch (IOException e) {
                Log.e(TAG, "fetching " + url + " failed", e);
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(url);
            // Always a full 200 response, because a Range header is never read; the library
            // answers ranged requests with 206 partial content.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                    + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "proxy request failed", e);
        }
    }

    private synchronized File cached(String url) throws IOException {
        File file = new File(cacheRoot, md5(url));
        if (!file.exists()) {
            cacheRoot.mkdirs();
            File part = new File(cacheRoot, file.getName() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
        file.setLastModified(System.currentTimeMillis());
        trim();
        return file;
    }

    private void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File file : files) {
            total += file.length();
            if (total > maxCacheSize) {
                file.delete();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheRoot = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
