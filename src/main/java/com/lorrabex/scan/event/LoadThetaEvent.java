package com.lorrabex.scan.event;

import com.jalnevo.bean.ImageRow;

/**
 * A picture fetched from the camera: type 1 when it has arrived on the phone.
 */
public class LoadThetaEvent {
    public int type;
    public ImageRow mImageRow;

    public LoadThetaEvent(int type, ImageRow imageRow) {
        this.type = type;
        this.mImageRow = imageRow;
    }
}
