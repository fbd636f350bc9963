package com.lorrabex.scan.mvp2.model.entity;

import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;

/**
 * Music in a file on the device: a name and its path, listed like the server's songs.
 */
public class LocalMusicEntity extends BackgroundMusicEntity {

    public LocalMusicEntity(String name, String path) {
        bgmSongName = name;
        bgmResourceUrl = path;
    }

    public String getName() {
        return bgmSongName;
    }

    public String getPath() {
        return bgmResourceUrl;
    }
}
