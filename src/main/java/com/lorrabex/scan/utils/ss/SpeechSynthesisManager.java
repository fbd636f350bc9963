/*
 * Stores the voice, speed, pitch and volume settings for speech synthesis as strings in the
 * "speech_synthesis" preferences, read through a shared instance; each getter returns a fixed
 * default until its setter has been called.
 */
package com.lorrabex.scan.utils.ss;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.lorrabex.scan.MyAppclication;

/**
 * The speech-synthesis settings (voice, speed, pitch, volume), kept across starts.
 */
public class SpeechSynthesisManager {
    private static final SpeechSynthesisManager INSTANCE = new SpeechSynthesisManager();

    public static SpeechSynthesisManager getInstance() {
        return INSTANCE;
    }

    /**
     * Preferences are looked up again on each call through the application instance, so nothing is
     * cached here.
     */
    private SharedPreferences prefs() {
        return MyAppclication.getInstance().getSharedPreferences("speech_synthesis", Context.MODE_PRIVATE);
    }

    public String getVoicer() {
        // Until setVoicer is called, the voice is "xiaoyan".
        return prefs().getString("voicer", "xiaoyan");
    }

    public void setVoicer(String voicer) {
        prefs().edit().putString("voicer", voicer).apply();
    }

    public String getSpeed() {
        // Speed, pitch and volume are kept as strings and all default to "50".
        return prefs().getString("speed", "50");
    }

    public void setSpeed(String speed) {
        // apply writes in the background, but a later get in the same process already sees the new
        // value.
        prefs().edit().putString("speed", speed).apply();
    }

    public String getPitch() {
        return prefs().getString("pitch", "50");
    }

    public void setPitch(String pitch) {
        prefs().edit().putString("pitch", pitch).apply();
    }

    public String getVolume() {
        return prefs().getString("volume", "50");
    }

    public void setVolume(String volume) {
        prefs().edit().putString("volume", volume).apply();
    }

    /**
     * The music stream (AudioManager.STREAM_MUSIC).
     */
    public String getStreamType() {
        // Not stored: always the STREAM_MUSIC constant as text.
        return String.valueOf(AudioManager.STREAM_MUSIC);
    }
}
