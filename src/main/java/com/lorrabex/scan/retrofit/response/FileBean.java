package com.lorrabex.scan.retrofit.response;

/**
 * A cloud-disk file: file_type "1" is an image; file_path is its URL.
 */
public class FileBean extends BaseFileBean {
    private String file_name;
    private String file_type;
    private String file_path;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }
}
