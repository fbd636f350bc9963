/*
 * Saves, deletes and finds panorama earth picture rows through the application's shared
 * DaoSession. Saving replaces any row with the same key, and bulk deletes run in one transaction.
 * The query returns the rows whose uploaded flag is false.
 */
package com.lorrabex.scan.greendao;

import android.support.annotation.NonNull;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.greendao.gen.PanoramaEarthPictureDao;

import java.util.Collection;
import java.util.List;

public class PanoramaEarthPictureDb {

    private DaoSession mDaoSession;


    public PanoramaEarthPictureDb() {
        // The session is taken once per instance, so the application's session must exist before
        // this is constructed.
        mDaoSession = MyAppclication.getInstance().getDaoSession();
    }

    public void savePanoramaEarthPicture(PanoramaEarthPicture picture) {
        PanoramaEarthPictureDao dao = mDaoSession.getPanoramaEarthPictureDao();
        dao.insertOrReplace(picture);
    }

    public void deleteTempImage(PanoramaEarthPicture picture) {
        PanoramaEarthPictureDao dao = mDaoSession.getPanoramaEarthPictureDao();
        dao.delete(picture);
    }

    public void deleteTempImages(@NonNull Collection<PanoramaEarthPicture> pictures) {
        PanoramaEarthPictureDao dao = mDaoSession.getPanoramaEarthPictureDao();
        // The whole collection is deleted in one transaction; the parameter must not be null.
        dao.deleteInTx(pictures);
    }

    public List<PanoramaEarthPicture> findPanoramaEarthPicturesNotUploaded() {
        PanoramaEarthPictureDao dao = mDaoSession.getPanoramaEarthPictureDao();
        // Returns an empty list, not null, when no row is waiting to be uploaded.
        return dao.queryBuilder().where(PanoramaEarthPictureDao.Properties.Uploaded.eq(false)).list();
    }
}
