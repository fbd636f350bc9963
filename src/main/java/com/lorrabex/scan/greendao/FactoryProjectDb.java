package com.lorrabex.scan.greendao;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.greendao.gen.FactoryProjectDao;

import java.util.List;

/**
 * Project queries over the DaoSession from the application singleton.
 */
public class FactoryProjectDb {

    private DaoSession mDaoSession;

    public FactoryProjectDb() {
        mDaoSession = MyAppclication.getInstance().getDaoSession();
    }

    /**
     * Inserts the project, or overwrites the row with its id. Returns the row id.
     */
    public long saveProject(FactoryProject project) {
        return mDaoSession.getFactoryProjectDao().insertOrReplace(project);
    }

    /**
     * Returns null when no row has this id.
     */
    public FactoryProject findProjectById(long id) {
        List<FactoryProject> list = mDaoSession.getFactoryProjectDao().queryBuilder()
                .where(FactoryProjectDao.Properties.Id.eq(id)).list();
        return list.size() > 0 ? list.get(0) : null;
    }
}
