/*
 * Requests full audio focus for STREAM_MUSIC and gives it back, using this object as the listener;
 * requestAudioFocus and abandonAudioFocus must get the same instance, since focus is tracked per
 * listener.
 */
package com.lorrabex.scan.utils.MediaPlayUtils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives back the music stream's audio focus.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager mAudioManager;

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; a failed or delayed grant returns
        // false.
        return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonAudioFocus() {
        return mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Focus changes are ignored, so losing focus to another app does not pause anything here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
