/*
 * Declares an empty view contract for the point cloud web screen.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;

public interface CloudPointWebContract {
    interface View extends IView {
    }
}
