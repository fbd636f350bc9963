package com.lorrabex.scan.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a camera's live preview: a multipart MJPEG stream, each part a JPEG frame with its
 * Content-Length.
 */
public class MJpegView extends ImageView {
    private InputStream source;

    public MJpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the stream's frames as they arrive, until it ends or stop() is called.
     */
    public void play(InputStream in) {
        stop();
        source = in;
        new Thread(() -> {
            try (DataInputStream stream = new DataInputStream(new BufferedInputStream(in))) {
                while (true) {
                    int length = -1;
                    String line;
                    while ((line = stream.readLine()) != null && !(line.isEmpty() && length >= 0)) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    if (line == null) {
                        return;
                    }
                    byte[] frame = new byte[length];
                    stream.readFully(frame);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, length);
                    post(() -> setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // stopped or the stream broke off
            }
        }).start();
    }

    public void stop() {
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
            }
            source = null;
        }
    }
}
