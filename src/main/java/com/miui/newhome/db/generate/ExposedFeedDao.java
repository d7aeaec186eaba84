/*
 * Maps ExposedFeed to rows of feed_one_track for greenDAO, with an index on CONTENT_ID. Properties
 * gives each field's position and column name, and createTable and dropTable build the DDL. The
 * bindValues overloads write an entity into a statement in that column order, while readEntity
 * reads a cursor row back. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity, and hasKey and getKey report it from then on.
 */
package com.miui.newhome.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miui.home.feed.model.bean.ExposedFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between ExposedFeed and the feed_one_track table. The columns are those of the version 16 step of MyOpenHelper.
 */
public class ExposedFeedDao extends AbstractDao<ExposedFeed, Long> {

    public static final String TABLENAME = "feed_one_track";

    /**
     * Each ordinal is the column's position in createTable, its bind index minus one and its
     * cursor offset; keep all four in step.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public ExposedFeedDao(DaoConfig config) {
        super(config);
    }

    public ExposedFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CREATE_TIME is NOT NULL to match its primitive field; CONTENT_ID and EXTRA may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"feed_one_track\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT," + // 1: contentId
                "\"EXTRA\" TEXT," + // 2: extra
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 3: createTime
        // Speeds up lookups by content id; the index is not UNIQUE, so several rows may share one
        // id. It takes the same IF NOT EXISTS switch as the table, so creating again raises no
        // error.
        db.execSQL("CREATE INDEX " + constraint + "IDX_feed_one_track_CONTENT_ID ON \"feed_one_track\" (\"CONTENT_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the index needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feed_one_track\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExposedFeed entity) {
        // Clearing first keeps values of a previously bound entity out of columns that are null
        // here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }
        // Bound without a check, since the value is primitive and the column is NOT NULL.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * The same binding for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExposedFeed entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExposedFeed readEntity(Cursor cursor, int offset) {
        ExposedFeed entity = new ExposedFeed();
        // Delegates so the column reading lives only in the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExposedFeed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No null check, because CREATE_TIME is NOT NULL.
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExposedFeed entity, long rowId) {
        // Writes the row id back so later updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExposedFeed entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExposedFeed entity) {
        // False until the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
