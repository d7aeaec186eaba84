/*
 * Maps CommentEntity to rows of comment_local for greenDAO. Properties gives each field's position
 * and column name, and createTable and dropTable build the DDL. The bindValues overloads write an
 * entity into a statement in that column order, while readEntity reads a cursor row back. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity, and hasKey and getKey then
 * report it.
 */
package com.miui.newhome.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miui.newhome.db.entity.CommentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between CommentEntity and the comment_local table. The columns are those of the version 15 step of MyOpenHelper.
 */
public class CommentEntityDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "comment_local";

    /**
     * Each ordinal is at once the column's position in createTable, its bind index minus one and
     * its cursor offset from the row start; change one and all must change.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property IsLike = new Property(3, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property TitleId = new Property(4, String.class, "titleId", false, "TITLE_ID");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
    }

    public CommentEntityDao(DaoConfig config) {
        super(config);
    }

    public CommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating again on a database that already has the table raises no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row. TIME and IS_LIKE are NOT
        // NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"comment_local\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 3: isLike
                "\"TITLE_ID\" TEXT," + // 4: titleId
                "\"USER_ID\" TEXT);"); // 5: userId
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"comment_local\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentEntity entity) {
        // Clearing first keeps a reused statement from carrying over a previous entity's value;
        // any column skipped below is then bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getIsLike() ? 1L : 0L);

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(5, titleId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    /**
     * The same binding for the platform SQLiteStatement; the two overloads must stay identical in
     * order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getIsLike() ? 1L : 0L);

        String titleId = entity.getTitleId();
        if (titleId != null) {
            stmt.bindString(5, titleId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so joined queries can read it
        // from the middle of a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        CommentEntity entity = new CommentEntity();
        // Builds an empty entity and fills it through the overload below, so the column reading
        // lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check, because TIME is NOT NULL.
        entity.setTime(cursor.getLong(offset + 2));
        // Any nonzero value reads as true.
        entity.setIsLike(cursor.getShort(offset + 3) != 0);
        entity.setTitleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // Writes the row id into the entity so later updates and deletes of the same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CommentEntity entity) {
        // False for an entity that has not been inserted and has no id set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
