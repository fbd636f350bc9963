/*
 * Declares the one callback through which the clear-cache screen receives its list of storage
 * folders with their sizes.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.ui.adapter.ReleaseSpaceListAdapter;

import java.util.List;

public interface ClearCacheContract {
    interface View extends IView {
        void getSpaceUsageListRet(List<ReleaseSpaceListAdapter.SpaceUsageInfo> list);
    }
}
