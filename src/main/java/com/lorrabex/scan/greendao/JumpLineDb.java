/*
 * Wraps JumpLineDao to save, delete and list lines by project. The session is fetched once in the
 * constructor, so the application instance must exist before a JumpLineDb is built.
 */
package com.lorrabex.scan.greendao;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.greendao.entity.JumpLine;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.greendao.gen.JumpLineDao;

import java.util.List;

/**
 * Jump line queries over the DaoSession from the application singleton.
 */
public class JumpLineDb {

    private DaoSession mDaoSession;

    public JumpLineDb() {
        mDaoSession = MyAppclication.getInstance().getDaoSession();
    }

    /**
     * Returns the row id.
     */
    public long saveLine(JumpLine line) {
        // A line with a null id gets a new row; a line with an id overwrites that row.
        return mDaoSession.getJumpLineDao().insertOrReplace(line);
    }

    public void deleteLine(JumpLine line) {
        mDaoSession.getJumpLineDao().delete(line);
    }

    public List<JumpLine> getLinesByProjectUid(long projectUid) {
        return mDaoSession.getJumpLineDao().queryBuilder()
                .where(JumpLineDao.Properties.ProjectUid.eq(projectUid)).list();
    }
}
