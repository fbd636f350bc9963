/*
 * A MediaPlayer that records its last state in mState by overriding the calls that change it; each
 * override calls super first, so a call that throws leaves the old state.
 */
package com.lorrabex.scan.utils.MediaPlayUtils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that keeps track of its own state.
 */
public class ManagedMediaPlayer extends MediaPlayer {

    /**
     * INITIALIZED lasts from setDataSource until the player starts, i.e. while it prepares.
     */
    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    /**
     * States not listed, such as preparing or error, are never recorded; prepare is not
     * overridden, so the state stays INITIALIZED through it.
     */
    private Status mState = Status.IDLE;

    public Status getState() {
        return mState;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Wraps the caller's listener so completion always sets COMPLETED, even when the listener
        // is null; if this method is never called, COMPLETED is never set.
        super.setOnCompletionListener(player -> {
            mState = Status.COMPLETED;
            if (listener != null) {
                listener.onCompletion(player);
            }
        });
    }
}
