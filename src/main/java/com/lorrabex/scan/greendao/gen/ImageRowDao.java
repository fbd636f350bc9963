/*
 * Maps ImageRow objects to the IMAGE_ROW table, whose primary key is the text column FILE_PATH
 * rather than a generated number. Both bindValues overloads write the five fields into a statement
 * in column order. readEntity reads them back at the same positions relative to a cursor offset.
 * Because the entity supplies its own key, nothing is copied back after an insert:
 * updateKeyAfterInsert, getKey and hasKey all work from the file path.
 */
package com.lorrabex.scan.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnevo.bean.ImageRow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * DAO for table "IMAGE_ROW". The file path is the key.
 */
public class ImageRowDao extends AbstractDao<ImageRow, String> {

    public static final String TABLENAME = "IMAGE_ROW";

    /**
     * Properties of entity ImageRow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is stored as TEXT, so the same path cannot appear in two rows.
         */
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        /**
         * projectUid is a boxed Long, so PROJECT_UID may be NULL, unlike LOCATION_ID below.
         */
        public final static Property ProjectUid = new Property(1, Long.class, "projectUid", false, "PROJECT_UID");
        public final static Property SaveFileName = new Property(2, String.class, "saveFileName", false, "SAVE_FILE_NAME");
        /**
         * Height is kept as a TEXT column holding a String, not as a number.
         */
        public final static Property Height = new Property(3, String.class, "height", false, "HEIGHT");
        public final static Property LocationId = new Property(4, long.class, "locationId", false, "LOCATION_ID");
    }

    public ImageRowDao(DaoConfig config) {
        super(config);
    }

    public ImageRowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILE_PATH is PRIMARY KEY NOT NULL, so SQLite rejects a row whose path is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_ROW\" (" + //
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"PROJECT_UID\" INTEGER," + // 1: projectUid
                "\"SAVE_FILE_NAME\" TEXT," + // 2: saveFileName
                "\"HEIGHT\" TEXT," + // 3: height
                "\"LOCATION_ID\" INTEGER NOT NULL );"); // 4: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_ROW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageRow entity) {
        // Clears values left from the previous use of this statement, so skipped null fields
        // become NULL.
        stmt.clearBindings();
        String filePath = entity.getFilePath();
        // A null path leaves slot 1 NULL, and the NOT NULL key column rejects that on insert.
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
        Long projectUid = entity.getProjectUid();
        if (projectUid != null) {
            stmt.bindLong(2, projectUid);
        }
        String saveFileName = entity.getSaveFileName();
        if (saveFileName != null) {
            stmt.bindString(3, saveFileName);
        }
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }
        // locationId is a primitive long and its column is NOT NULL, so it is bound without a null
        // check.
        stmt.bindLong(5, entity.getLocationId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageRow entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
        Long projectUid = entity.getProjectUid();
        if (projectUid != null) {
            stmt.bindLong(2, projectUid);
        }
        String saveFileName = entity.getSaveFileName();
        if (saveFileName != null) {
            stmt.bindString(3, saveFileName);
        }
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }
        stmt.bindLong(5, entity.getLocationId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text at offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ImageRow readEntity(Cursor cursor, int offset) {
        // Builds an empty ImageRow and fills it through the setter-based readEntity.
        ImageRow entity = new ImageRow();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageRow entity, int offset) {
        entity.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NULL column stays null for the boxed projectUid instead of becoming 0.
        entity.setProjectUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSaveFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // LOCATION_ID is NOT NULL, so it is read without an isNull check.
        entity.setLocationId(cursor.getLong(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(ImageRow entity, long rowId) {
        // rowId is SQLite's internal row number, not this table's key. The file path already on
        // the entity is returned as the key, and nothing is written back.
        return entity.getFilePath();
    }

    @Override
    public String getKey(ImageRow entity) {
        if (entity != null) {
            return entity.getFilePath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageRow entity) {
        // An entity counts as keyed once its file path is set.
        return entity.getFilePath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
