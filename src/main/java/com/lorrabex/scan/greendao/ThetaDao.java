package com.lorrabex.scan.greendao;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.greendao.gen.ImageRowDao;

import java.util.List;

/**
 * A project's pictures over the DaoSession from the application singleton. The project's plan is
 * kept as its one picture at PLAN_LOCATION_ID; the other pictures are at their standing
 * positions (0 for none).
 */
public class ThetaDao {
    public static final long PLAN_LOCATION_ID = -1;

    private DaoSession mDaoSession;

    public ThetaDao() {
        mDaoSession = MyAppclication.getInstance().getDaoSession();
    }

    /**
     * Returns null when the project has no plan.
     */
    public ImageRow getPlanByProjectUid(long projectUid) {
        List<ImageRow> list = mDaoSession.getImageRowDao().queryBuilder().where(ImageRowDao.Properties.ProjectUid.eq(projectUid),
                ImageRowDao.Properties.LocationId.eq(PLAN_LOCATION_ID)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Makes the picture the project's plan, in place of an earlier one.
     */
    public void savePlan(ImageRow plan) {
        ImageRow old = getPlanByProjectUid(plan.getProjectUid());
        if (old != null) {
            mDaoSession.getImageRowDao().delete(old);
        }
        plan.setLocationId(PLAN_LOCATION_ID);
        mDaoSession.getImageRowDao().insertOrReplace(plan);
    }

    /**
     * The project's pictures other than its plan, by standing position.
     */
    public List<ImageRow> getImagesByProjectUid(long projectUid) {
        return mDaoSession.getImageRowDao().queryBuilder().where(ImageRowDao.Properties.ProjectUid.eq(projectUid),
                ImageRowDao.Properties.LocationId.ge(0)).orderAsc(ImageRowDao.Properties.LocationId).list();
    }

    /**
     * A row with the same file path is overwritten.
     */
    public void saveImage(ImageRow row) {
        mDaoSession.getImageRowDao().insertOrReplace(row);
    }
}
