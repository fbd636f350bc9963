/*
 * Maps FactoryProject objects to rows of the FACTORY_PROJECT SQLite table for greenDAO. The
 * Properties ordinals, the column order in createTable, the 1-based bind indices in both
 * bindValues overloads and the 0-based cursor offsets in readEntity all describe the same nine
 * columns, so they must change together. On insert, the entity's fields are bound into a
 * statement, SQLite assigns _id through AUTOINCREMENT, and updateKeyAfterInsert writes that row id
 * back into the entity. Reads go the other way, turning each cursor row into an entity through the
 * setter-based readEntity.
 */
package com.lorrabex.scan.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrabex.scan.greendao.entity.FactoryProject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * DAO for table "FACTORY_PROJECT".
 */
public class FactoryProjectDao extends AbstractDao<FactoryProject, Long> {

    public static final String TABLENAME = "FACTORY_PROJECT";

    /**
     * Properties of entity FactoryProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the primary key. Each ordinal here equals the
         * column's position in createTable and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UID is a primitive long, so its column is declared NOT NULL and is always bound.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property ProjectName = new Property(2, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property HeadImgName = new Property(3, String.class, "headImgName", false, "HEAD_IMG_NAME");
        public final static Property PhoneNum = new Property(4, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property BgmSongName = new Property(5, String.class, "bgmSongName", false, "BGM_SONG_NAME");
        public final static Property ProjectDescription = new Property(6, String.class, "projectDescription", false, "PROJECT_DESCRIPTION");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public final static Property IsOpened = new Property(7, boolean.class, "isOpened", false, "IS_OPENED");
        public final static Property IsOnline = new Property(8, boolean.class, "isOnline", false, "IS_ONLINE");
    }

    public FactoryProjectDao(DaoConfig config) {
        super(config);
    }

    public FactoryProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists; with true, the
        // statement does nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACTORY_PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"PROJECT_NAME\" TEXT," + // 2: projectName
                "\"HEAD_IMG_NAME\" TEXT," + // 3: headImgName
                "\"PHONE_NUM\" TEXT," + // 4: phoneNum
                "\"BGM_SONG_NAME\" TEXT," + // 5: bgmSongName
                "\"PROJECT_DESCRIPTION\" TEXT," + // 6: projectDescription
                "\"IS_OPENED\" INTEGER NOT NULL ," + // 7: isOpened
                "\"IS_ONLINE\" INTEGER NOT NULL );"); // 8: isOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACTORY_PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FactoryProject entity) {
        // The statement may be reused for several entities, so old bindings are cleared first.
        // Without this, a null field would keep the previous entity's value instead of being
        // stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, which means NULL, so AUTOINCREMENT picks a new _id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String[] texts = {entity.getProjectName(), entity.getHeadImgName(), entity.getPhoneNum(),
                entity.getBgmSongName(), entity.getProjectDescription()};
        // The bind index is 3 + i, so the array order must match the column order: projectName
        // goes to 3, headImgName to 4, phoneNum to 5, bgmSongName to 6 and projectDescription to
        // 7. Null strings are skipped and stay NULL.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(3 + i, texts[i]);
            }
        }
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getIsOpened() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsOnline() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FactoryProject entity) {
        // Same mapping as the DatabaseStatement overload, written against Android's
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String[] texts = {entity.getProjectName(), entity.getHeadImgName(), entity.getPhoneNum(),
                entity.getBgmSongName(), entity.getProjectDescription()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(3 + i, texts[i]);
            }
        }
        stmt.bindLong(8, entity.getIsOpened() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsOnline() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, and gives null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FactoryProject readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and delegates to the setter-based readEntity, so the column
        // mapping lives in one place.
        FactoryProject entity = new FactoryProject();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FactoryProject entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so column k is read at offset
        // + k. With offset 0, UID is column 1 and IS_ONLINE is column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // UID is NOT NULL, so it is read without an isNull check.
        entity.setUid(cursor.getLong(offset + 1));
        entity.setProjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgmSongName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProjectDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOpened(cursor.getShort(offset + 7) != 0);
        entity.setIsOnline(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FactoryProject entity, long rowId) {
        // Stores the SQLite row id in the entity and returns it as the key. For an INTEGER PRIMARY
        // KEY column, the row id is the _id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FactoryProject entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FactoryProject entity) {
        // Reports whether the entity already has an _id, either set by the caller or written by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
