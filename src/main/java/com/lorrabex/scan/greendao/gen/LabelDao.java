/*
 * Maps Label objects to the LABEL table. Its columns are a generated _id, a required project uid
 * and index, three optional text fields, and three required REAL values for x, y and degrees.
 * Inserts bind every field by 1-based index in column order, and updateKeyAfterInsert copies the
 * SQLite row id into the entity. Rows are read into a new Label through its nine-argument
 * constructor or into an existing Label through setters. Both read column k at offset + k, so the
 * Properties ordinals, the createTable order and both read paths must change together.
 */
package com.lorrabex.scan.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrabex.scan.greendao.entity.Label;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * DAO for table "LABEL".
 */
public class LabelDao extends AbstractDao<Label, Long> {

    public static final String TABLENAME = "LABEL";

    /**
     * Properties of entity Label.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the primary key; ordinal 0 is also its cursor offset, and it binds at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectUid = new Property(1, long.class, "projectUid", false, "PROJECT_UID");
        public final static Property LabelStyle = new Property(2, String.class, "labelStyle", false, "LABEL_STYLE");
        /**
         * Primitive int, stored in an INTEGER NOT NULL column.
         */
        public final static Property IndexInProject = new Property(3, int.class, "indexInProject", false, "INDEX_IN_PROJECT");
        public final static Property ImageName = new Property(4, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * Float coordinates are stored in REAL columns, which SQLite keeps as 8-byte doubles.
         */
        public final static Property CoordX = new Property(6, float.class, "coordX", false, "COORD_X");
        public final static Property CoordY = new Property(7, float.class, "coordY", false, "COORD_Y");
        public final static Property Degrees = new Property(8, float.class, "degrees", false, "DEGREES");
    }

    public LabelDao(DaoConfig config) {
        super(config);
    }

    public LabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns declared NOT NULL are exactly the primitive fields; the TEXT columns may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_UID\" INTEGER NOT NULL ," + // 1: projectUid
                "\"LABEL_STYLE\" TEXT," + // 2: labelStyle
                "\"INDEX_IN_PROJECT\" INTEGER NOT NULL ," + // 3: indexInProject
                "\"IMAGE_NAME\" TEXT," + // 4: imageName
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"COORD_X\" REAL NOT NULL ," + // 6: coordX
                "\"COORD_Y\" REAL NOT NULL ," + // 7: coordY
                "\"DEGREES\" REAL NOT NULL );"); // 8: degrees
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Label entity) {
        // Clears the previous bindings, so any null text field is inserted as NULL instead of a
        // stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the next id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectUid());
        String labelStyle = entity.getLabelStyle();
        if (labelStyle != null) {
            stmt.bindString(3, labelStyle);
        }
        // The int index is widened to long for binding and read back with getInt.
        stmt.bindLong(4, entity.getIndexInProject());
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(5, imageName);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        // Floats are widened to double for binding. For example, 0.1f is stored as
        // 0.10000000149011612, and getFloat narrows it back to 0.1f, so values round-trip
        // unchanged.
        stmt.bindDouble(7, entity.getCoordX());
        stmt.bindDouble(8, entity.getCoordY());
        stmt.bindDouble(9, entity.getDegrees());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Label entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; keep the
        // two in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectUid());
        String labelStyle = entity.getLabelStyle();
        if (labelStyle != null) {
            stmt.bindString(3, labelStyle);
        }
        stmt.bindLong(4, entity.getIndexInProject());
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(5, imageName);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindDouble(7, entity.getCoordX());
        stmt.bindDouble(8, entity.getCoordY());
        stmt.bindDouble(9, entity.getDegrees());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Label readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 8. Text columns map NULL to null, while primitive
        // columns are read directly.
        return new Label( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // projectUid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // labelStyle
                cursor.getInt(offset + 3), // indexInProject
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
                cursor.getFloat(offset + 6), // coordX
                cursor.getFloat(offset + 7), // coordY
                cursor.getFloat(offset + 8) // degrees
        );
    }

    @Override
    public void readEntity(Cursor cursor, Label entity, int offset) {
        // Setter path for an existing Label, reading the same columns at the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectUid(cursor.getLong(offset + 1));
        entity.setLabelStyle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndexInProject(cursor.getInt(offset + 3));
        entity.setImageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoordX(cursor.getFloat(offset + 6));
        entity.setCoordY(cursor.getFloat(offset + 7));
        entity.setDegrees(cursor.getFloat(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Label entity, long rowId) {
        // Copies the SQLite row id, which equals _id here, into the entity so that later updates
        // and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Label entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Label entity) {
        // Returns true once the entity has an id, either set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
