/*
 * Maps FeedItemStatus entities to rows of lite_feed_item_status for greenDAO: schema creation and
 * removal, binding an entity into a statement, and reading a cursor row back. The three int status
 * fields and the long publish time are primitives. Their columns are NOT NULL, and they are bound
 * and read without null checks, while the id, content id and extra text may be null. Properties
 * ordinal n is cursor column offset+n and bind index n+1.
 */
package com.miui.newhome.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miui.lite.feed.model.db.entity.FeedItemStatus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between FeedItemStatus and the lite_feed_item_status table. The columns are those of the version 11 step of MyOpenHelper.
 */
public class FeedItemStatusDao extends AbstractDao<FeedItemStatus, Long> {

    public static final String TABLENAME = "lite_feed_item_status";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        /**
         * int.class matches the NOT NULL column and the unguarded bind and read; making this field
         * nullable requires changing all three.
         */
        public final static Property ReadStatus = new Property(2, int.class, "readStatus", false, "READ_STATUS");
        public final static Property LoadStatus = new Property(3, int.class, "loadStatus", false, "LOAD_STATUS");
        public final static Property FeedbackStatus = new Property(4, int.class, "feedbackStatus", false, "FEEDBACK_STATUS");
        public final static Property PublishTime = new Property(5, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public FeedItemStatusDao(DaoConfig config) {
        super(config);
    }

    public FeedItemStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"lite_feed_item_status\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT," + // 1: contentId
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 2: readStatus
                "\"LOAD_STATUS\" INTEGER NOT NULL ," + // 3: loadStatus
                "\"FEEDBACK_STATUS\" INTEGER NOT NULL ," + // 4: feedbackStatus
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 5: publishTime
                "\"EXTRA\" TEXT);"); // 6: extra
        // A non-unique index on CONTENT_ID for lookups by content id; the IF NOT EXISTS prefix
        // guards it too, so repeated creation with true succeeds.
        db.execSQL("CREATE INDEX " + constraint + "IDX_lite_feed_item_status_CONTENT_ID ON \"lite_feed_item_status\" (\"CONTENT_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lite_feed_item_status\"";
        // SQLite removes the CONTENT_ID index together with the table.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedItemStatus entity) {
        // Null id, contentId and extra are skipped rather than bound, so clearing stops a reused
        // statement from keeping the previous entity's values at those indices.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        // Primitive getters cannot return null, so indices 3 to 6 are bound on every call; an
        // unset field is written as 0, which keeps the NOT NULL constraints met.
        stmt.bindLong(3, entity.getReadStatus());
        stmt.bindLong(4, entity.getLoadStatus());
        stmt.bindLong(5, entity.getFeedbackStatus());
        stmt.bindLong(6, entity.getPublishTime());

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedItemStatus entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; keep the two
        // in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
        stmt.bindLong(3, entity.getReadStatus());
        stmt.bindLong(4, entity.getLoadStatus());
        stmt.bindLong(5, entity.getFeedbackStatus());
        stmt.bindLong(6, entity.getPublishTime());

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0; offset is where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedItemStatus readEntity(Cursor cursor, int offset) {
        FeedItemStatus entity = new FeedItemStatus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedItemStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed, because these columns are NOT NULL; with offset 0, getInt(2)
        // is READ_STATUS and getLong(5) is PUBLISH_TIME.
        entity.setReadStatus(cursor.getInt(offset + 2));
        entity.setLoadStatus(cursor.getInt(offset + 3));
        entity.setFeedbackStatus(cursor.getInt(offset + 4));
        entity.setPublishTime(cursor.getLong(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedItemStatus entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedItemStatus entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FeedItemStatus entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
