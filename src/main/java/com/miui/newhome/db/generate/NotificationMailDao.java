/*
 * Maps NotificationMail entities to rows of the notification_mail SQLite table for greenDAO's
 * AbstractDao, which calls these hooks to create the schema, bind entity fields into insert and
 * update statements, and rebuild entities from query cursors. Every hook relies on one fixed
 * column order, given by the Properties ordinals: ordinal N is bind parameter N+1 and cursor
 * column offset+N. createTable, both bindValues methods and both readEntity methods must therefore
 * change together. Images and userContent are stored as text through the two converter fields, and
 * the id is filled from SQLite's row id after insert.
 */
package com.miui.newhome.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miui.newhome.business.model.bean.push.ContentModel;
import com.miui.newhome.business.model.bean.push.MessageItem;
import com.miui.newhome.db.entity.NotificationMail;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Long is the primary-key type, and a null id is how an entity that has not been inserted yet is
 * recognised.
 */
public class NotificationMailDao extends AbstractDao<NotificationMail, Long> {

    public static final String TABLENAME = "notification_mail";

    /**
     * Column metadata used to build queries. Each ordinal must equal the column's position in
     * createTable. Only Id is flagged as primary key, and it maps to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property PublisherName = new Property(2, String.class, "publisherName", false, "PUBLISHER_NAME");
        public final static Property PublisherAvatar = new Property(3, String.class, "publisherAvatar", false, "PUBLISHER_AVATAR");
        public final static Property PublishTime = new Property(4, Long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property MsgText = new Property(6, String.class, "msgText", false, "MSG_TEXT");
        public final static Property LinkShowText = new Property(7, String.class, "linkShowText", false, "LINK_SHOW_TEXT");
        public final static Property DeepLink = new Property(8, String.class, "deepLink", false, "DEEP_LINK");
        public final static Property HighLightText = new Property(9, String.class, "highLightText", false, "HIGH_LIGHT_TEXT");
        public final static Property OfficialMessageId = new Property(10, Long.class, "officialMessageId", false, "OFFICIAL_MESSAGE_ID");
        public final static Property Images = new Property(11, String.class, "images", false, "IMAGES");
        public final static Property UserContent = new Property(12, String.class, "userContent", false, "USER_CONTENT");
        public final static Property Extra = new Property(13, String.class, "extra", false, "EXTRA");
    }

    /**
     * These converters turn the image list and the ContentModel into TEXT for IMAGES and
     * USER_CONTENT, and back again. They are only called for non-null values, so a null list or
     * model is stored as SQL NULL and read back as null.
     */
    private final NotificationMail.ImageListConverter imagesConverter = new NotificationMail.ImageListConverter();
    private final NotificationMail.ModelConverter userContentConverter = new NotificationMail.ModelConverter();

    public NotificationMailDao(DaoConfig config) {
        super(config);
    }

    public NotificationMailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Builds the table and a descending index on PUBLISH_TIME. With ifNotExists true, both
     * statements get IF NOT EXISTS, so a repeat call leaves an existing schema untouched. With
     * false, a second call fails because the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"notification_mail\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PUBLISHER_NAME\" TEXT," + // 2: publisherName
                "\"PUBLISHER_AVATAR\" TEXT," + // 3: publisherAvatar
                "\"PUBLISH_TIME\" INTEGER," + // 4: publishTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"MSG_TEXT\" TEXT," + // 6: msgText
                "\"LINK_SHOW_TEXT\" TEXT," + // 7: linkShowText
                "\"DEEP_LINK\" TEXT," + // 8: deepLink
                "\"HIGH_LIGHT_TEXT\" TEXT," + // 9: highLightText
                "\"OFFICIAL_MESSAGE_ID\" INTEGER," + // 10: officialMessageId
                "\"IMAGES\" TEXT," + // 11: images
                "\"USER_CONTENT\" TEXT," + // 12: userContent
                "\"EXTRA\" TEXT);"); // 13: extra
        // The index keeps PUBLISH_TIME in descending order, which SQLite can use for filters or
        // ORDER BY on that column without a separate sort step.
        db.execSQL("CREATE INDEX " + constraint + "IDX_notification_mail_PUBLISH_TIME_DESC" +
                " ON \"notification_mail\"" +
                " (\"PUBLISH_TIME\" DESC);");
    }

    /**
     * With ifExists false, dropping an absent table makes execSQL raise an error. SQLite removes
     * the PUBLISH_TIME index together with the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notification_mail\"";
        db.execSQL(sql);
    }

    /**
     * Used when greenDAO binds through its Database wrapper. The SQLiteStatement overload below
     * must bind the same indexes in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationMail entity) {
        // Statements are reused across entities, so clearing first makes every parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns a new row id
        // on insert, and updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type and createTime are primitives backed by NOT NULL columns, so they are bound without
        // a null check. The bind index is the ordinal plus one: type has ordinal 1 and binds at 2,
        // and extra has ordinal 13 and binds at 14.
        stmt.bindLong(2, entity.getType());

        String publisherName = entity.getPublisherName();
        if (publisherName != null) {
            stmt.bindString(3, publisherName);
        }

        String publisherAvatar = entity.getPublisherAvatar();
        if (publisherAvatar != null) {
            stmt.bindString(4, publisherAvatar);
        }

        Long publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindLong(5, publishTime);
        }
        stmt.bindLong(6, entity.getCreateTime());

        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(7, msgText);
        }

        String linkShowText = entity.getLinkShowText();
        if (linkShowText != null) {
            stmt.bindString(8, linkShowText);
        }

        String deepLink = entity.getDeepLink();
        if (deepLink != null) {
            stmt.bindString(9, deepLink);
        }

        String highLightText = entity.getHighLightText();
        if (highLightText != null) {
            stmt.bindString(10, highLightText);
        }

        Long officialMessageId = entity.getOfficialMessageId();
        if (officialMessageId != null) {
            stmt.bindLong(11, officialMessageId);
        }

        // imagesConverter serializes the whole list into one string. An empty list still goes
        // through the converter; only null is skipped.
        List<MessageItem.ImageObject> images = entity.getImages();
        if (images != null) {
            stmt.bindString(12, imagesConverter.convertToDatabaseValue(images));
        }

        ContentModel userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(13, userContentConverter.convertToDatabaseValue(userContent));
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(14, extra);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. Both
     * overloads must stay identical so a row looks the same whichever path wrote it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationMail entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String publisherName = entity.getPublisherName();
        if (publisherName != null) {
            stmt.bindString(3, publisherName);
        }

        String publisherAvatar = entity.getPublisherAvatar();
        if (publisherAvatar != null) {
            stmt.bindString(4, publisherAvatar);
        }

        Long publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindLong(5, publishTime);
        }
        stmt.bindLong(6, entity.getCreateTime());

        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(7, msgText);
        }

        String linkShowText = entity.getLinkShowText();
        if (linkShowText != null) {
            stmt.bindString(8, linkShowText);
        }

        String deepLink = entity.getDeepLink();
        if (deepLink != null) {
            stmt.bindString(9, deepLink);
        }

        String highLightText = entity.getHighLightText();
        if (highLightText != null) {
            stmt.bindString(10, highLightText);
        }

        Long officialMessageId = entity.getOfficialMessageId();
        if (officialMessageId != null) {
            stmt.bindLong(11, officialMessageId);
        }

        List<MessageItem.ImageObject> images = entity.getImages();
        if (images != null) {
            stmt.bindString(12, imagesConverter.convertToDatabaseValue(images));
        }

        ContentModel userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(13, userContentConverter.convertToDatabaseValue(userContent));
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(14, extra);
        }
    }

    /**
     * offset is the cursor column where this entity's first column sits, and the key is at
     * offset+0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity through the NotificationMail constructor, whose argument order must
     * match the ordinals. Each nullable column is checked with isNull so SQL NULL becomes Java
     * null, while type and createTime are read directly. For example, with offset 0 extra comes
     * from column 13, and with offset 5 it comes from column 18.
     */
    @Override
    public NotificationMail readEntity(Cursor cursor, int offset) {
        return new NotificationMail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // publisherName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publisherAvatar
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // publishTime
                cursor.getLong(offset + 5), // createTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgText
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // linkShowText
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deepLink
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // highLightText
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // officialMessageId
                cursor.isNull(offset + 11) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // images
                cursor.isNull(offset + 12) ? null : userContentConverter.convertToEntityProperty(cursor.getString(offset + 12)), // userContent
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // extra
        );
    }

    /**
     * Refills an existing entity in place from the same columns, so every field, including id, is
     * overwritten by the row's values.
     */
    @Override
    public void readEntity(Cursor cursor, NotificationMail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPublisherName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublisherAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublishTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setMsgText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkShowText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeepLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHighLightText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOfficialMessageId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setImages(cursor.isNull(offset + 11) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setUserContent(cursor.isNull(offset + 12) ? null : userContentConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setExtra(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Receives the row id SQLite produced for the insert, so the entity's id is set even when it
     * was null beforehand.
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationMail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(NotificationMail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. It returns true once the entity has an id, whether set by the
     * caller or written back after insert.
     */
    @Override
    public boolean hasKey(NotificationMail entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true unconditionally tells AbstractDao that every NotificationMail may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
