/*
 * Stand-in for the com.zachary FFmpeg wrapper (not served by any registry; FFmpeg is a native
 * program): delays and mixes 16-bit PCM WAV files in Java and writes a mono 16-bit WAV file,
 * whatever the output's extension. It reports on the calling thread: 0, or 1 and the reason.
 */
package com.zachary.ffmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class FFmpegUtil {

    /** Puts seconds of silence before the audio of in. */
    public static void delayAudio(String in, int seconds, String out, OnFFmpegHandleListener listener) {
        listener.onBegin();
        try {
            Pcm pcm = Pcm.read(in);
            short[] delayed = new short[pcm.rate * seconds + pcm.samples.length];
            System.arraycopy(pcm.samples, 0, delayed, pcm.rate * seconds, pcm.samples.length);
            Pcm.write(out, pcm.rate, delayed);
            listener.onEnd(0, "success");
        } catch (IOException e) {
            listener.onEnd(1, e.getMessage());
        }
    }

    /** Adds b onto a at a's sample rate; the output lasts as long as the longer input. */
    public static void mixAudio(String a, String b, String out, OnFFmpegHandleListener listener) {
        listener.onBegin();
        try {
            Pcm first = Pcm.read(a);
            Pcm second = Pcm.read(b);
            int secondLength = (int) ((long) second.samples.length * first.rate / second.rate);
            short[] mixed = new short[Math.max(first.samples.length, secondLength)];
            for (int i = 0; i < mixed.length; i++) {
                int j = (int) ((long) i * second.rate / first.rate);
                int sample = (i < first.samples.length ? first.samples[i] : 0) + (j < second.samples.length ? second.samples[j] : 0);
                mixed[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
            }
            Pcm.write(out, first.rate, mixed);
            listener.onEnd(0, "success");
        } catch (IOException e) {
            listener.onEnd(1, e.getMessage());
        }
    }

    /** A mono 16-bit PCM WAV file of the samples; the speech and music stand-ins make theirs with it. */
    public static byte[] wav(int rate, short[] samples) {
        ByteBuffer wav = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short sample : samples) {
            wav.putShort(sample);
        }
        return wav.array();
    }

    /** Mono samples of a WAV file; channels are averaged. */
    private static class Pcm {
        int rate;
        short[] samples;

        static Pcm read(String path) throws IOException {
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (wav.remaining() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
                throw new IOException("不支持的音频格式：" + path);
            }
            Pcm pcm = new Pcm();
            int channels = 0;
            for (int at = 12; at + 8 <= wav.limit(); ) {
                int id = wav.getInt(at);
                int size = wav.getInt(at + 4);
                if (id == 0x20746d66) {
                    channels = wav.getShort(at + 10);
                    pcm.rate = wav.getInt(at + 12);
                    if (wav.getShort(at + 8) != 1 || wav.getShort(at + 22) != 16) {
                        throw new IOException("只支持16位PCM：" + path);
                    }
                } else if (id == 0x61746164 && channels > 0) {
                    int frames = Math.min(size, wav.limit() - at - 8) / 2 / channels;
                    pcm.samples = new short[frames];
                    for (int f = 0; f < frames; f++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += wav.getShort(at + 8 + (f * channels + c) * 2);
                        }
                        pcm.samples[f] = (short) (sum / channels);
                    }
                    return pcm;
                }
                at += 8 + size + (size & 1);
            }
            throw new IOException("没有音频数据：" + path);
        }

        static void write(String path, int rate, short[] samples) throws IOException {
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(wav(rate, samples));
            }
        }
    }
}
