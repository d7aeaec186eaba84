/*
 * Maps FavorFeed entities to rows of favor_feed for greenDAO. createTable and dropTable manage the
 * schema, the two bindValues overloads turn an entity into statement parameters for writes, and
 * readKey and readEntity turn a cursor row back into an entity. All of them share one column
 * order: Properties ordinal n is cursor column offset+n and bind index n+1. The content object is
 * stored as TEXT through one converter instance, and the creation time as epoch milliseconds.
 */
package com.miui.newhome.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.db.entity.FavorFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between FavorFeed and the favor_feed table.
 */
public class FavorFeedDao extends AbstractDao<FavorFeed, Long> {

    public static final String TABLENAME = "favor_feed";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and the ordinals serve as column positions, so reordering
         * them must be matched in createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedId = new Property(1, String.class, "feedId", false, "FEED_ID");
        public final static Property FeedTitle = new Property(2, String.class, "feedTitle", false, "FEED_TITLE");
        public final static Property FeedContent = new Property(3, String.class, "feedContent", false, "FEED_CONTENT");
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * One converter serves both writes (bindValues) and reads (readEntity), and it is only called
     * for non-null content.
     */
    private final FavorFeed.FeedContentConverter feedContentConverter = new FavorFeed.FeedContentConverter();

    public FavorFeedDao(DaoConfig config) {
        super(config);
    }

    public FavorFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also guards the index below, so calling this twice with true raises no
        // error for either.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"favor_feed\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FEED_ID\" TEXT," + // 1: feedId
                "\"FEED_TITLE\" TEXT," + // 2: feedTitle
                "\"FEED_CONTENT\" TEXT," + // 3: feedContent
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
        // Indexes FEED_ID for lookups by feed id; it is not UNIQUE, so several rows may hold the
        // same feed id.
        db.execSQL("CREATE INDEX " + constraint + "IDX_favor_feed_FEED_ID ON \"favor_feed\" (\"FEED_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so the FEED_ID index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"favor_feed\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavorFeed entity) {
        // Null fields are skipped rather than bound, so without this a reused statement would keep
        // the previous entity's value at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, which lets SQLite assign the next AUTOINCREMENT key;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(2, feedId);
        }

        String feedTitle = entity.getFeedTitle();
        if (feedTitle != null) {
            stmt.bindString(3, feedTitle);
        }

        HomeBaseModel feedContent = entity.getFeedContent();
        if (feedContent != null) {
            stmt.bindString(4, feedContentConverter.convertToDatabaseValue(feedContent));
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(5, createTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavorFeed entity) {
        // Same binding as the DatabaseStatement overload above, but for a raw SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(2, feedId);
        }

        String feedTitle = entity.getFeedTitle();
        if (feedTitle != null) {
            stmt.bindString(3, feedTitle);
        }

        HomeBaseModel feedContent = entity.getFeedContent();
        if (feedContent != null) {
            stmt.bindString(4, feedContentConverter.convertToDatabaseValue(feedContent));
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 0 for a plain
        // query; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavorFeed readEntity(Cursor cursor, int offset) {
        FavorFeed entity = new FavorFeed();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavorFeed entity, int offset) {
        // Each column is checked with isNull, so a NULL column becomes a null field rather than 0
        // or a Date at epoch; with offset 0, column 3 is FEED_CONTENT and column 4 is CREATE_TIME.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeedId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFeedContent(cursor.isNull(offset + 3) ? null : feedContentConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavorFeed entity, long rowId) {
        // rowId is SQLite's row id, which for an INTEGER PRIMARY KEY column is the _id value
        // itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavorFeed entity) {
        // Accepts a null entity and returns null, unlike hasKey, which reads the id straight away.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavorFeed entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
