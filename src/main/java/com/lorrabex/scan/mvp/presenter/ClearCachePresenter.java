/*
 * Builds the clear-cache list by scanning each directory under AlpcerFactory in the SD card base
 * folder and measuring its size; it then deletes the checked entries and rescans.
 * getSpaceUsageList keeps the name map, so the rescan after a delete shows the same names.
 */
package com.lorrabex.scan.mvp.presenter;

import com.blankj.utilcode.util.FileUtils;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.mvp.contract.ClearCacheContract;
import com.lorrabex.scan.mvp.ui.adapter.ReleaseSpaceListAdapter.SpaceUsageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Each folder under the app's storage folder (a project, the camera's pictures, the landscape
 * scenes) is one entry.
 */
public class ClearCachePresenter extends BasePresenter<ClearCacheContract.View> {
    private Map<String, String> projectsInServerMap;

    @Inject
    public ClearCachePresenter(ClearCacheContract.View rootView) {
        super(rootView);
    }

    /**
     * @param projectsInServerMap folder name to the project's name, may be null
     */
    public void getSpaceUsageList(Map<String, String> projectsInServerMap) {
        this.projectsInServerMap = projectsInServerMap;
        List<SpaceUsageInfo> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list; the filter keeps only directories, so loose files are never listed or deleted.
        File[] dirs = new File(SDCardHelper.getSDCardBaseDir(), "AlpcerFactory").listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                // Folders the map knows show the project's name and the others show their own
                // name; for example, folder "12" mapped to "Lobby" is listed as Lobby, while an
                // unmapped "cache" stays "cache".
                String name = projectsInServerMap != null && projectsInServerMap.containsKey(dir.getName())
                        ? projectsInServerMap.get(dir.getName()) : dir.getName();
                list.add(new SpaceUsageInfo(name, dir, FileUtils.getLength(dir)));
            }
        }
        mRootView.getSpaceUsageListRet(list);
    }

    public void deleteCheckedReleaseItem(List<SpaceUsageInfo> list) {
        for (SpaceUsageInfo info : list) {
            if (info.checked) {
                // Removes the whole folder tree of each checked entry; unchecked entries are left
                // alone.
                FileUtils.delete(info.dir);
            }
        }
        mRootView.showMessage("清理完成");
        // Rescans from disk instead of editing the list, so the sizes shown match what is really
        // left.
        getSpaceUsageList(projectsInServerMap);
    }
}
