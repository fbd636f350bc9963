/*
 * Lists one folder of a user's disk through the disk service and hands the view a single list of
 * its sub-folders followed by its files. Each call runs on an IO thread, delivers to the main
 * thread and is tracked by addDispose.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.SpaceResourceContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.DiskService;
import com.lorrabex.scan.retrofit.response.BaseFileBean;
import com.lorrabex.scan.retrofit.response.DiskFolderFilesBean;
import com.lorrabex.scan.retrofit.response.FolderBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SpaceResourcePresenter extends BasePresenter<SpaceResourceContract.View> {
    private final DiskService mService;

    @Inject
    public SpaceResourcePresenter(SpaceResourceContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(DiskService.class);
    }

    /**
     * Lists a folder (null: the root); each sub-folder gets the listed folder as its parent.
     */
    public void getDiskFolderFiles(long userUid, FolderBean folder) {
        addDispose(mService.getDiskFolderFiles(userUid, folder == null ? null : folder.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<DiskFolderFilesBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<DiskFolderFilesBean> response) {
                        // Folders go first, then files, into one list of the shared base type.
                        List<BaseFileBean> list = new ArrayList<>();
                        // Either list may be missing from the reply and is then skipped, so a
                        // folder with neither yields an empty list.
                        if (response.getData().getFolders() != null) {
                            for (FolderBean child : response.getData().getFolders()) {
                                // Across several listings, these links lead back up to a
                                // root-level folder whose parent is null.
                                child.parentFolder = folder;
                                list.add(child);
                            }
                        }
                        if (response.getData().getFiles() != null) {
                            list.addAll(response.getData().getFiles());
                        }
                        // The listed folder is passed back too (null for the root), so the view
                        // knows which level the list shows.
                        mRootView.getDiskFolderFilesRet(folder, list);
                    }

                    // Nothing further is done here on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
