package com.lorrabex.scan.retrofit.response;

/**
 * A cloud-disk folder. parentFolder is set when the listing that holds it is loaded (null at the
 * root).
 */
public class FolderBean extends BaseFileBean {
    private String folder_name;
    public transient FolderBean parentFolder;

    public String getFolder_name() {
        return folder_name;
    }
}
