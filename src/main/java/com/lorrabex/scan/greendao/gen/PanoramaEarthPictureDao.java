/*
 * Maps PanoramaEarthPicture objects to the PANORAMA_EARTH_PICTURE table. Its columns are a
 * generated _id, optional PATH, SCENE_TYPE and OSS_PATH text, required latitude, longitude and
 * altitude doubles, a required uploaded flag and a required shooting time. Inserts bind the nine
 * fields by 1-based index, leaving null text and a null id as NULL, and updateKeyAfterInsert
 * writes the row id SQLite assigned back into the entity. Reads either build a new instance
 * through the nine-argument constructor or refresh an existing one through setters, both at offset
 * plus column position. The two bindValues overloads and the two readEntity methods repeat the
 * same mapping and must change together.
 */
package com.lorrabex.scan.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES.
/**
 * DAO for table "PANORAMA_EARTH_PICTURE".
 */
public class PanoramaEarthPictureDao extends AbstractDao<PanoramaEarthPicture, Long> {

    public static final String TABLENAME = "PANORAMA_EARTH_PICTURE";

    /**
     * Properties of entity PanoramaEarthPicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the primary key; its ordinal 0 is also the cursor offset that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property SceneType = new Property(2, String.class, "sceneType", false, "SCENE_TYPE");
        /**
         * Doubles are stored in REAL NOT NULL columns and round-trip without loss.
         */
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(5, double.class, "altitude", false, "ALTITUDE");
        /**
         * Stored as INTEGER 1 or 0.
         */
        public final static Property Uploaded = new Property(6, boolean.class, "uploaded", false, "UPLOADED");
        /**
         * Nullable text at ordinal 7, after uploaded, so it binds at slot 8 and is read at cursor
         * offset 7.
         */
        public final static Property OssPath = new Property(7, String.class, "ossPath", false, "OSS_PATH");
        /**
         * Primitive long, so SHOOTING_TIME is NOT NULL and always bound.
         */
        public final static Property ShootingTime = new Property(8, long.class, "shootingTime", false, "SHOOTING_TIME");
    }

    public PanoramaEarthPictureDao(DaoConfig config) {
        super(config);
    }

    public PanoramaEarthPictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the statement does nothing on an existing table; with false,
        // execSQL fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PANORAMA_EARTH_PICTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"SCENE_TYPE\" TEXT," + // 2: sceneType
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"ALTITUDE\" REAL NOT NULL ," + // 5: altitude
                "\"UPLOADED\" INTEGER NOT NULL ," + // 6: uploaded
                "\"OSS_PATH\" TEXT," + // 7: ossPath
                "\"SHOOTING_TIME\" INTEGER NOT NULL );"); // 8: shootingTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PANORAMA_EARTH_PICTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PanoramaEarthPicture entity) {
        // Clears bindings from the last use of this statement, so skipped null fields and a null
        // id bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and AUTOINCREMENT assigns the next _id.
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
        // The bind index is the ordinal plus 1: latitude at ordinal 3 goes to slot 4, longitude to
        // slot 5 and altitude to slot 6.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getAltitude());
        // true is stored as 1 and false as 0; readers treat any nonzero value as true.
        stmt.bindLong(7, entity.getUploaded() ? 1L : 0L);
        String ossPath = entity.getOssPath();
        if (ossPath != null) {
            stmt.bindString(8, ossPath);
        }
        // The last column, ordinal 8, binds at slot 9.
        stmt.bindLong(9, entity.getShootingTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PanoramaEarthPicture entity) {
        // Same mapping as the DatabaseStatement overload, written for Android's SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String sceneType = entity.getSceneType();
        if (sceneType != null) {
            stmt.bindString(3, sceneType);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getAltitude());
        stmt.bindLong(7, entity.getUploaded() ? 1L : 0L);
        String ossPath = entity.getOssPath();
        if (ossPath != null) {
            stmt.bindString(8, ossPath);
        }
        stmt.bindLong(9, entity.getShootingTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PanoramaEarthPicture readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 8. Nullable text columns become null, and
        // primitive columns are read directly.
        return new PanoramaEarthPicture( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceneType
                cursor.getDouble(offset + 3), // latitude
                cursor.getDouble(offset + 4), // longitude
                cursor.getDouble(offset + 5), // altitude
                cursor.getShort(offset + 6) != 0, // uploaded
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ossPath
                cursor.getLong(offset + 8) // shootingTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, PanoramaEarthPicture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSceneType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setAltitude(cursor.getDouble(offset + 5));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean.
        entity.setUploaded(cursor.getShort(offset + 6) != 0);
        entity.setOssPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShootingTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(PanoramaEarthPicture entity, long rowId) {
        // Copies the row id SQLite assigned, which equals _id for this table, into the entity and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PanoramaEarthPicture entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PanoramaEarthPicture entity) {
        // Returns true once the entity carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
