/*
 * Wraps the label table behind the application's shared DaoSession with save, delete and query
 * helpers. Saves use insert-or-replace, so a label whose key already exists overwrites the stored
 * row. Queries filter by project uid, optionally also by image name or index. An isSite flag
 * splits rows by whether their label style is set.
 */
package com.lorrabex.scan.greendao;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.greendao.gen.LabelDao;

import java.util.List;

public class LabelDb {

    private DaoSession mDaoSession;


    public LabelDb() {
        // The session is taken once per instance, so the application's session must exist before
        // any LabelDb is created.
        mDaoSession = MyAppclication.getInstance().getDaoSession();
    }

    public long saveLabel(Label label) {
        LabelDao dao = mDaoSession.getLabelDao();
        // Returns the row id that greenDAO reports for the inserted or replaced row.
        return dao.insertOrReplace(label);
    }

    public void saveLabels(List<Label> labels) {
        LabelDao dao = mDaoSession.getLabelDao();
        // All labels are written in one transaction.
        dao.insertOrReplaceInTx(labels);
    }

    public void deleteLabel(Label label) {
        LabelDao dao = mDaoSession.getLabelDao();
        dao.delete(label);
    }

    public Label findLabelById(long id) {
        LabelDao dao = mDaoSession.getLabelDao();
        List<Label> list = dao.queryBuilder().where(LabelDao.Properties.Id.eq(id)).list();
        // Returns the first match, or null when no row has this id.
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<Label> findLabelsByProjectUid(long projectUid) {
        LabelDao dao = mDaoSession.getLabelDao();
        return dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid)).list();
    }

    public List<Label> findLabelsByProjectUid(long projectUid,boolean isSite) {
        LabelDao dao = mDaoSession.getLabelDao();
        return dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid),
                (isSite? LabelDao.Properties.LabelStyle.isNull(): LabelDao.Properties.LabelStyle.isNotNull())).list();
    }

    public Label findSiteLabelsByProjectUidAndIndex(long projectUid,int index) {
        LabelDao dao = mDaoSession.getLabelDao();
        // The conditions are combined with AND; the first match is returned, or null when none
        // exists.
        List<Label> list = dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid),
                LabelDao.Properties.LabelStyle.isNull(),LabelDao.Properties.IndexInProject.eq(index)).list();
        return list.size()>0?list.get(0):null;
    }

    public List<Label> findLabelsByProjectUidAndImageName(long projectUid, String imageName) {
        LabelDao dao = mDaoSession.getLabelDao();
        List<Label> list = dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid),
                LabelDao.Properties.ImageName.eq(imageName))
                .list();
        // Unlike the project-only query, no match gives null rather than an empty list, so callers
        // must check for null.
        return list.size() > 0 ?list:null;
    }
    public List<Label> findLabelsByProjectUidAndImageName(long projectUid, String imageName,boolean isSite) {
        LabelDao dao = mDaoSession.getLabelDao();
        List<Label> list = dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid),
                LabelDao.Properties.ImageName.eq(imageName),
                (isSite?LabelDao.Properties.LabelStyle.isNull():LabelDao.Properties.LabelStyle.isNotNull())).list();
        return list.size() > 0 ?list:null;
    }

    public void deleteLabelsByProjectUid(long projectUid) {
        LabelDao dao = mDaoSession.getLabelDao();
        List<Label> labels = dao.queryBuilder().where(LabelDao.Properties.ProjectUid.eq(projectUid)).list();
        // Deletes every matched row in one transaction, and skips the call when none match.
        if (labels.size() > 0) {
            dao.deleteInTx(labels);
        }
    }
}
