/*
 * greenDAO data access for the CART_BOOK_PO table. DaoMaster runs the static createTable and
 * dropTable. bindValues copies a CartBookPO into an insert or update statement, and readEntity
 * builds a new entity from a cursor row or refills an existing one. The column order is fixed as
 * id, qrcode, text, date; the Properties ordinals, the 1-based bind indexes and the 0-based cursor
 * offsets all follow it, so a new column must take the same place in each of them.
 */
package com.tornenia.android.cart.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tornenia.android.book.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART_BOOK_PO".
 */
public class CartBookPODao extends AbstractDao<CartBookPO, Long> {

    public static final String TABLENAME = "CART_BOOK_PO";

    /**
     * Properties of entity CartBookPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the offsets in readEntity. Id maps to
         * the _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Qrcode = new Property(1, String.class, "qrcode", false, "QRCODE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
    }

    public CartBookPODao(DaoConfig config) {
        super(config);
    }

    public CartBookPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CART_BOOK_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QRCODE\" TEXT," + // 1: qrcode
                "\"TEXT\" TEXT," + // 2: text
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART_BOOK_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartBookPO entity) {
        // Statements are reused and a null field skips its bind, so without clearing first the
        // previous entity's value would stay bound. Cleared parameters bind as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so id goes to 1 and date to 4.
            stmt.bindLong(1, id);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(2, qrcode);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // The date is stored as milliseconds since the epoch and read back with new
            // Date(long); a null date leaves the column NULL.
            stmt.bindLong(4, date.getTime());
        }
    }

    /**
     * Same binding as the overload above, but for the platform SQLiteStatement; the two overloads
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartBookPO entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(2, qrcode);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 2 the key is
        // read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CartBookPO readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL, so a NULL id or date reads back as null rather than 0.
        CartBookPO entity = new CartBookPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qrcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartBookPO entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(CartBookPO entity, long rowId) {
        // The new row id is written back into the entity, so a later update or delete can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CartBookPO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartBookPO entity) {
        // An entity with no id counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows of this table in place.
        return true;
    }

}
