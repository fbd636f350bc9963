package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.DiskFolderFilesBean;
import com.lorrabex.scan.retrofit.response.UploadFileBean;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's file calls: a cloud-disk folder's listing and uploading a file.
 */
public interface DiskService {

    /**
     * @param folderId null lists the root
     */
    @FormUrlEncoded
    @POST("api/disk/folderFiles")
    Flowable<BaseAlpcerResponse<DiskFolderFilesBean>> getDiskFolderFiles(@Field("userUid") long userUid, @Field("folderId") Long folderId);

    @Multipart
    @POST("api/file/upload")
    Flowable<BaseAlpcerResponse<UploadFileBean>> uploadFile(@Part MultipartBody.Part file);
}
