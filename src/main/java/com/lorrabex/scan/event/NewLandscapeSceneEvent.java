package com.lorrabex.scan.event;

/**
 * A ground panorama just taken with an RTK position, saved at filepath.
 */
public class NewLandscapeSceneEvent {
    public String filepath;

    public NewLandscapeSceneEvent(String filepath) {
        this.filepath = filepath;
    }
}
