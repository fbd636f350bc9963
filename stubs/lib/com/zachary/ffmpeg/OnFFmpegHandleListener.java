/* Stand-in for the com.zachary FFmpeg wrapper's listener: code 0 on success, else a message. */
package com.zachary.ffmpeg;

public interface OnFFmpegHandleListener {
    void onBegin();

    void onEnd(int code, String msg);
}
