/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud service that can't be had
 * here: synthesizeToUri writes a valid 16 kHz mono WAV, one tone per character, whose length
 * follows the text and the "speed" parameter, its tone the "pitch" and its loudness the
 * "volume". Like the cloud engine it needs a network, and it reports the result through the
 * listener on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zachary.ffmpeg.FFmpegUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_FILE_ACCESS = 20010;
    private static final int RATE = 16000;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private volatile int session;

    private SpeechSynthesizer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers at once; the listener hears that it is ready on the main thread. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** "params" with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts writing the speech of text to path; 0 means started. */
    public int synthesizeToUri(String text, String path, SynthesizerListener listener) {
        int id = ++session;
        int speed = number("speed"), pitch = number("pitch"), volume = number("volume");
        boolean cloud = !"local".equals(params.get("engine_type"));
        new Thread(() -> {
            SpeechError error = null;
            if (cloud && !online()) {
                error = new SpeechError(ERROR_NO_NETWORK, "无有效的网络连接");
            } else {
                try {
                    writeWav(text, new File(path), speed, pitch, volume);
                } catch (IOException e) {
                    error = new SpeechError(ERROR_FILE_ACCESS, "文件读写失败");
                }
            }
            SpeechError result = error;
            main.post(() -> {
                if (id == session) {
                    if (result == null) {
                        listener.onBufferProgress(100, 0, text.length(), null);
                    }
                    listener.onCompleted(result);
                }
            });
        }, "SpeechSynthesizer").start();
        return 0;
    }

    /** Drops the running synthesis: its listener hears nothing more. */
    public void stopSpeaking() {
        session++;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private int number(String key) {
        String value = params.get(key);
        return value == null ? 50 : Math.max(0, Math.min(100, Integer.parseInt(value)));
    }

    private boolean online() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void writeWav(String text, File file, int speed, int pitch, int volume) throws IOException {
        int perChar = RATE * 3 / 10 * 100 / (50 + speed);
        double frequency = 150 + 3 * pitch;
        short[] samples = new short[text.codePointCount(0, text.length()) * perChar];
        for (int s = 0; s < samples.length; s++) {
            int i = s % perChar;
            samples[s] = (short) (i < perChar * 4 / 5 ? 300 * volume * Math.sin(2 * Math.PI * frequency * i / RATE) : 0);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(FFmpegUtil.wav(RATE, samples));
        }
    }
}
