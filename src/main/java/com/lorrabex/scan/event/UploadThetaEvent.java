package com.lorrabex.scan.event;

import com.jalnevo.bean.ImageRow;

/**
 * The upload of a picture: 1000 started, 1001 done, 1002 progress.
 */
public class UploadThetaEvent {
    public int type;
    public ImageRow mImageRow;

    public UploadThetaEvent(int type, ImageRow imageRow) {
        this.type = type;
        this.mImageRow = imageRow;
    }
}
