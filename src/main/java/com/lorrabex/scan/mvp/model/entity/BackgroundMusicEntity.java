package com.lorrabex.scan.mvp.model.entity;

/**
 * A background-music song in a list; the play state belongs to the list row only.
 */
public class BackgroundMusicEntity {
    public long uid;
    public String bgmSongName;
    public String bgmResourceUrl;
    /**
     * 0 or 3 idle, 1 playing, 2 paused.
     */
    private transient int playState;

    public String getBgmResourceUrl() {
        return bgmResourceUrl;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
