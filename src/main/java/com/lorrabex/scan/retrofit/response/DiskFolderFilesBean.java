package com.lorrabex.scan.retrofit.response;

import java.util.List;

/**
 * One cloud-disk listing: its sub-folders and its files.
 */
public class DiskFolderFilesBean {
    private List<FolderBean> folders;
    private List<FileBean> files;

    public List<FolderBean> getFolders() {
        return folders;
    }

    public List<FileBean> getFiles() {
        return files;
    }
}
