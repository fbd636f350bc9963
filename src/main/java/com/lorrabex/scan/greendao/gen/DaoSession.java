package com.lorrabex.scan.greendao.gen;

import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig panoramaEarthPictureDaoConfig;

    private final PanoramaEarthPictureDao panoramaEarthPictureDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        panoramaEarthPictureDaoConfig = daoConfigMap.get(PanoramaEarthPictureDao.class).clone();
        panoramaEarthPictureDaoConfig.initIdentityScope(type);

        panoramaEarthPictureDao = new PanoramaEarthPictureDao(panoramaEarthPictureDaoConfig, this);

        registerDao(PanoramaEarthPicture.class, panoramaEarthPictureDao);
    }

    public void clear() {
        panoramaEarthPictureDaoConfig.clearIdentityScope();
    }

    public PanoramaEarthPictureDao getPanoramaEarthPictureDao() {
        return panoramaEarthPictureDao;
    }
}
