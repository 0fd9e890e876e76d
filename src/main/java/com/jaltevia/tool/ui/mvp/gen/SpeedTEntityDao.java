/*
 * Maps SpeedTEntity objects to and from rows of the SPEED_TENTITY table for greenDAO. Properties
 * fixes each field's column index and name, createTable lays the columns out in that order, the
 * two bindValues methods write an entity into statement parameters 1 to 11, and the two readEntity
 * methods read cursor columns offset to offset+10 back. The table has no key column, so the key
 * type is Void and each key method answers null or false.
 */
package com.jaltevia.tool.ui.mvp.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltevia.tool.ui.mvp.model.SpeedTEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SPEED_TENTITY".
*/
public class SpeedTEntityDao extends AbstractDao<SpeedTEntity, Void> {

    /**
     * The same name is spelled out again in the SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "SPEED_TENTITY";

    /**
     * Properties of entity SpeedTEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index: readEntity reads the field at offset plus that
         * index and bindValues binds it at index plus one, so Delayed, index 5, is read at
         * offset+5 and bound as parameter 6. The false means no column is a primary key.
         */
        public final static Property Number = new Property(0, int.class, "number", false, "NUMBER");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property InIp = new Property(3, String.class, "inIp", false, "IN_IP");
        public final static Property OutIp = new Property(4, String.class, "outIp", false, "OUT_IP");
        public final static Property Delayed = new Property(5, double.class, "delayed", false, "DELAYED");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Down = new Property(8, double.class, "down", false, "DOWN");
        public final static Property Up = new Property(9, double.class, "up", false, "UP");
        public final static Property Extend = new Property(10, String.class, "extend", false, "EXTEND");
    }


    public SpeedTEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing itself as the owning session.
     */
    public SpeedTEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "SPEED_TENTITY", so
        // calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with the Properties indexes and the bind and read
        // positions. The int and double columns are NOT NULL, matching primitive fields that can't
        // hold null, while every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEED_TENTITY\" (" + //
                "\"NUMBER\" INTEGER NOT NULL ," + // 0: number
                "\"NAME\" TEXT," + // 1: name
                "\"MODEL\" TEXT," + // 2: model
                "\"IN_IP\" TEXT," + // 3: inIp
                "\"OUT_IP\" TEXT," + // 4: outIp
                "\"DELAYED\" REAL NOT NULL ," + // 5: delayed
                "\"TIME\" TEXT," + // 6: time
                "\"ADDRESS\" TEXT," + // 7: address
                "\"DOWN\" REAL NOT NULL ," + // 8: down
                "\"UP\" REAL NOT NULL ," + // 9: up
                "\"EXTEND\" TEXT);"); // 10: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is plain DROP TABLE "SPEED_TENTITY", which fails when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPEED_TENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeedTEntity entity) {
        // Clearing first matters because null strings are skipped, not bound; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        // Parameters count from 1, so the field with Properties index n binds at n+1.
        stmt.bindLong(1, entity.getNumber());
 
        String name = entity.getName();
        // A null string is left unbound, so after clearBindings the column gets NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String inIp = entity.getInIp();
        if (inIp != null) {
            stmt.bindString(4, inIp);
        }
 
        String outIp = entity.getOutIp();
        if (outIp != null) {
            stmt.bindString(5, outIp);
        }
        // Doubles are primitives and always bound, so an entity that never set delayed stores 0.0;
        // the same holds for down and up below.
        stmt.bindDouble(6, entity.getDelayed());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindDouble(9, entity.getDown());
        stmt.bindDouble(10, entity.getUp());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(11, extend);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version but on Android's SQLiteStatement; the two
     * bodies must be kept identical when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeedTEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String inIp = entity.getInIp();
        if (inIp != null) {
            stmt.bindString(4, inIp);
        }
 
        String outIp = entity.getOutIp();
        if (outIp != null) {
            stmt.bindString(5, outIp);
        }
        stmt.bindDouble(6, entity.getDelayed());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindDouble(9, entity.getDown());
        stmt.bindDouble(10, entity.getUp());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(11, extend);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the key is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SpeedTEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+10 in constructor argument order.
        // Each TEXT column is checked with isNull so a NULL becomes a null field; the int and
        // double columns are NOT NULL in createTable and are read directly.
        SpeedTEntity entity = new SpeedTEntity( //
            cursor.getInt(offset + 0), // number
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inIp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // outIp
            cursor.getDouble(offset + 5), // delayed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.getDouble(offset + 8), // down
            cursor.getDouble(offset + 9), // up
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpeedTEntity entity, int offset) {
        // Overwrites every field of an existing entity using the same offsets as the constructor
        // form, so a NULL column clears a string set earlier.
        entity.setNumber(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInIp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOutIp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDelayed(cursor.getDouble(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDown(cursor.getDouble(offset + 8));
        entity.setUp(cursor.getDouble(offset + 9));
        entity.setExtend(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(SpeedTEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SpeedTEntity entity) {
        // Always null, since the Void key type has no values.
        return null;
    }

    @Override
    public boolean hasKey(SpeedTEntity entity) {
        // false for every entity, in line with getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
