/*
 * Maps JumpLine objects to the JUMP_LINE table, which holds a generated _id plus three required
 * numbers: PROJECT_UID, FIRST_ID and SECOND_ID. On insert, the four fields are bound in column
 * order and SQLite assigns _id when it is left NULL. updateKeyAfterInsert then copies the new row
 * id back into the entity. Rows are read either into a new JumpLine through its four-argument
 * constructor or into an existing one through setters, and both paths use the same offsets.
 */
package com.lorrabex.scan.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrabex.scan.greendao.entity.JumpLine;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * DAO for table "JUMP_LINE".
 */
public class JumpLineDao extends AbstractDao<JumpLine, Long> {

    public static final String TABLENAME = "JUMP_LINE";

    /**
     * Properties of entity JumpLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id; ordinals match column positions and cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * All three fields after the id are primitive longs, so their columns are NOT NULL and
         * always bound.
         */
        public final static Property ProjectUid = new Property(1, long.class, "projectUid", false, "PROJECT_UID");
        public final static Property FirstId = new Property(2, long.class, "firstId", false, "FIRST_ID");
        public final static Property SecondId = new Property(3, long.class, "secondId", false, "SECOND_ID");
    }

    public JumpLineDao(DaoConfig config) {
        super(config);
    }

    public JumpLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JUMP_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_UID\" INTEGER NOT NULL ," + // 1: projectUid
                "\"FIRST_ID\" INTEGER NOT NULL ," + // 2: firstId
                "\"SECOND_ID\" INTEGER NOT NULL );"); // 3: secondId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JUMP_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JumpLine entity) {
        // Clears bindings from the statement's previous use, so an absent id is inserted as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving slot 1 NULL lets AUTOINCREMENT assign the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectUid());
        stmt.bindLong(3, entity.getFirstId());
        stmt.bindLong(4, entity.getSecondId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JumpLine entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectUid());
        stmt.bindLong(3, entity.getFirstId());
        stmt.bindLong(4, entity.getSecondId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JumpLine readEntity(Cursor cursor, int offset) {
        // Constructor arguments are columns 0 to 3 in order, and only id may be null.
        return new JumpLine( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // projectUid
                cursor.getLong(offset + 2), // firstId
                cursor.getLong(offset + 3) // secondId
        );
    }

    @Override
    public void readEntity(Cursor cursor, JumpLine entity, int offset) {
        // Fills an existing instance using the same column mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectUid(cursor.getLong(offset + 1));
        entity.setFirstId(cursor.getLong(offset + 2));
        entity.setSecondId(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(JumpLine entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity; for this INTEGER PRIMARY KEY
        // table, that row id equals _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JumpLine entity) {
        if (entity != null) {
            // A null entity gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JumpLine entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
