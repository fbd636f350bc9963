/*
 * Stand-in for OkGo (com.lzy.okgo): the state of one download.
 */
package com.lzy.okgo.model;

public class Progress {
    public Object tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public Throwable exception;
}
