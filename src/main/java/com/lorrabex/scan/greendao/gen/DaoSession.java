/*
 * Holds one Dao per entity for a single session. Each Dao is built on its own copy of the master's
 * config, so identity caches are not shared between sessions. The constructor clones and scopes
 * every config, builds the Daos on them, then registers each Dao under its entity class; clear()
 * empties all five caches together.
 */
package com.lorrabex.scan.greendao.gen;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.JumpLine;
import com.lorrabex.scan.greendao.entity.Label;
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

    /**
     * Per-session config copies; their identity scopes hold the objects this session has loaded.
     */
    private final DaoConfig factoryProjectDaoConfig;
    private final DaoConfig labelDaoConfig;
    private final DaoConfig jumpLineDaoConfig;
    private final DaoConfig imageRowDaoConfig;
    private final DaoConfig panoramaEarthPictureDaoConfig;

    private final FactoryProjectDao factoryProjectDao;
    private final LabelDao labelDao;
    private final JumpLineDao jumpLineDao;
    private final ImageRowDao imageRowDao;
    private final PanoramaEarthPictureDao panoramaEarthPictureDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() keeps the scope out of daoConfigMap, which every session made by DaoMaster
        // shares. get() returns null for an unregistered Dao, which fails here.
        factoryProjectDaoConfig = daoConfigMap.get(FactoryProjectDao.class).clone();
        // initIdentityScope(type) sets the cache kind, for example Session when the session comes
        // from DaoMaster.newSession().
        factoryProjectDaoConfig.initIdentityScope(type);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.initIdentityScope(type);

        jumpLineDaoConfig = daoConfigMap.get(JumpLineDao.class).clone();
        jumpLineDaoConfig.initIdentityScope(type);

        imageRowDaoConfig = daoConfigMap.get(ImageRowDao.class).clone();
        imageRowDaoConfig.initIdentityScope(type);

        panoramaEarthPictureDaoConfig = daoConfigMap.get(PanoramaEarthPictureDao.class).clone();
        panoramaEarthPictureDaoConfig.initIdentityScope(type);

        // The Daos are built after every config is scoped, and they take this session so they can
        // reach it.
        factoryProjectDao = new FactoryProjectDao(factoryProjectDaoConfig, this);
        labelDao = new LabelDao(labelDaoConfig, this);
        jumpLineDao = new JumpLineDao(jumpLineDaoConfig, this);
        imageRowDao = new ImageRowDao(imageRowDaoConfig, this);
        panoramaEarthPictureDao = new PanoramaEarthPictureDao(panoramaEarthPictureDaoConfig, this);

        // registerDao maps each entity class to its Dao, so the session's generic methods that
        // take an entity find the right Dao.
        registerDao(FactoryProject.class, factoryProjectDao);
        registerDao(Label.class, labelDao);
        registerDao(JumpLine.class, jumpLineDao);
        registerDao(ImageRow.class, imageRowDao);
        registerDao(PanoramaEarthPicture.class, panoramaEarthPictureDao);
    }

    /**
     * After clear(), loads create fresh objects; objects already handed out are no longer tracked.
     */
    public void clear() {
        factoryProjectDaoConfig.clearIdentityScope();
        labelDaoConfig.clearIdentityScope();
        jumpLineDaoConfig.clearIdentityScope();
        imageRowDaoConfig.clearIdentityScope();
        panoramaEarthPictureDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one Dao built in the constructor.
     */
    public FactoryProjectDao getFactoryProjectDao() {
        return factoryProjectDao;
    }

    public LabelDao getLabelDao() {
        return labelDao;
    }

    public JumpLineDao getJumpLineDao() {
        return jumpLineDao;
    }

    public ImageRowDao getImageRowDao() {
        return imageRowDao;
    }

    public PanoramaEarthPictureDao getPanoramaEarthPictureDao() {
        return panoramaEarthPictureDao;
    }
}
