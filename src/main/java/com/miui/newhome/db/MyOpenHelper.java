/*
 * Opens the greenDAO database and carries it across schema versions 11 to 16 by hand, keeping
 * existing data. onUpgrade runs one block for each version the upgrade crosses, in ascending
 * order, so later blocks can rely on tables that earlier ones made. Most blocks first query
 * sqlite_master through hasTable or hasColumn, then either create a table with its content-id
 * index or add only the columns it lacks. If any statement throws, every table is dropped and
 * recreated empty, and a downgrade does the same.
 */
package com.miui.newhome.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miui.newhome.db.generate.DaoMaster;
import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {


    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /***
     * 判断指定表中是否有指定列
     * @param db       数据库
     * @param tableName 表名
     * @param colName   列名
     * @return 是否存在
     */
    private boolean hasColumn(Database db, String tableName, String colName) {
        // The LIKE pattern matches when the column name appears anywhere in the table's stored
        // CREATE statement text, not only as a whole column name.
        String sql = "select * from sqlite_master where name = ? and sql like ?";
        Cursor cursor = null;
        boolean result = false;
        try {
            // Any exception leaves result false, so callers treat the column as missing and try to
            // add it.
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + colName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /***
     * 判断是否存在表
     * @param db       数据库
     * @param tableName 表名
     * @return 是否存在
     */
    private boolean hasTable(Database db, String tableName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // count(*) yields one row holding 1 when a table of that name exists and 0 otherwise;
            // an exception leaves result false, so callers will try to create the table.
            String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count != 0) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // wrap adapts the platform SQLiteDatabase to greenDAO's Database so the generated
        // dropAllTables and onCreate can run on it.
        Database database2 = wrap(db);
        // Any downgrade discards all data: every table is dropped with IF EXISTS and the current
        // schema is created from scratch.
        DaoMaster.dropAllTables(database2, true);
        onCreate(database2);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            // Each block runs when the version range crosses its number. For example, 10 → 16 runs
            // all six blocks, while 13 → 16 runs only the blocks for 14, 15 and 16.
            if (oldVersion < 11 && newVersion >= 11) {
                // A missing table is created with the full current column set; an existing table
                // only gets FEEDBACK_STATUS added if it lacks that column.
                if (!hasTable(db, "lite_feed_item_status")) {
                    StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                    liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"lite_feed_item_status\" (");//
                    liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT,"); // 1: contentId
                    liteFeedItemStatusStringBuilder.append("\"READ_STATUS\" INTEGER NOT NULL ,"); // 2: readStatus
                    liteFeedItemStatusStringBuilder.append("\"LOAD_STATUS\" INTEGER NOT NULL ,"); // 3: loadStatus
                    liteFeedItemStatusStringBuilder.append("\"FEEDBACK_STATUS\" INTEGER NOT NULL ,"); // 4: feedbackStatus
                    liteFeedItemStatusStringBuilder.append("\"PUBLISH_TIME\" INTEGER NOT NULL ,"); // 5: publishTime
                    liteFeedItemStatusStringBuilder.append("\"EXTRA\" TEXT);"); // 6: extra
                    db.execSQL(liteFeedItemStatusStringBuilder.toString());

                    // Add Indexes
                    StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                    liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("IF NOT EXISTS ");
                    liteFeedItemStatusIdxStringBuilder.append("IDX_lite_feed_item_status_CONTENT_ID").append(" ON \"lite_feed_item_status\"");
                    liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                    db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());

                } else if (!hasColumn(db, "lite_feed_item_status", "FEEDBACK_STATUS")) {
                    // DEFAULT 0 lets a NOT NULL column be added to a table that already holds
                    // rows; SQLite rejects adding a NOT NULL column without a non-null default.
                    db.execSQL("ALTER TABLE lite_feed_item_status ADD \"FEEDBACK_STATUS\" INTEGER DEFAULT 0 NOT NULL");
                }

                // The read progress table has no column check, so an existing table is left as it
                // is.
                if (!hasTable(db, "lite_feed_read_progress")) {
                    StringBuilder liteFeedReadProgressStringBuilder = new StringBuilder();
                    liteFeedReadProgressStringBuilder.append("CREATE TABLE ").append("").append("\"lite_feed_read_progress\" (");//
                    liteFeedReadProgressStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    liteFeedReadProgressStringBuilder.append("\"PATH\" TEXT,"); // 1: path
                    liteFeedReadProgressStringBuilder.append("\"CONTENT_ID\" TEXT,"); // 2: contentId
                    liteFeedReadProgressStringBuilder.append("\"PLAY_PROGRESS\" INTEGER NOT NULL ,"); // 3: playProgress
                    liteFeedReadProgressStringBuilder.append("\"READ_PROGRESS_JSON\" TEXT,"); // 4: readProgressJson
                    liteFeedReadProgressStringBuilder.append("\"UPDATE_TIME\" INTEGER NOT NULL );"); // 5: updateTime
                    db.execSQL(liteFeedReadProgressStringBuilder.toString());

                    // Add Indexes
                    StringBuilder liteFeedReadProgressIdxStringBuilder = new StringBuilder();
                    liteFeedReadProgressIdxStringBuilder.append("CREATE UNIQUE INDEX ").append("");
                    liteFeedReadProgressIdxStringBuilder.append("IDX_lite_feed_read_progress_PATH_CONTENT_ID").append(" ON \"lite_feed_read_progress\"");
                    liteFeedReadProgressIdxStringBuilder.append(" (\"PATH\" ASC,\"CONTENT_ID\" ASC);");
                    // The unique index allows one row per PATH and CONTENT_ID pair; a second
                    // insert with the same pair fails.
                    db.execSQL(liteFeedReadProgressIdxStringBuilder.toString());
                }
            }

            // Version 12 creates lite_feed_item_star with only its first three columns. On a 10 →
            // 16 upgrade, the version 13 block then finds this table and adds CREATE_TIME and
            // IS_COMMENTED.
            if (oldVersion < 12 && newVersion >= 12 && !hasTable(db, "lite_feed_item_star")) {
                StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("").append("\"lite_feed_item_star\" (");//
                liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT,"); // 1: contentId
                liteFeedItemStatusStringBuilder.append("\"STAR_TOTAL\" INTEGER NOT NULL );"); // 2: starTotal
                db.execSQL(liteFeedItemStatusStringBuilder.toString());
                StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("");
                liteFeedItemStatusIdxStringBuilder.append("IDX_lite_feed_item_star_CONTENT_ID").append(" ON \"lite_feed_item_star\"");
                liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());
            }


            if (oldVersion < 13 && newVersion >= 13) {
                // When the star table is still missing at this step, for example on a 12 → 13
                // upgrade, it is created here with all five columns.
                if (!hasTable(db, "lite_feed_item_star")) {
                    StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                    liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"lite_feed_item_star\" (");//
                    liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT,"); // 1: contentId
                    liteFeedItemStatusStringBuilder.append("\"STAR_TOTAL\" INTEGER NOT NULL ,"); // 2: starTotal
                    liteFeedItemStatusStringBuilder.append("\"CREATE_TIME\" INTEGER,"); // 3: createTime
                    liteFeedItemStatusStringBuilder.append("\"IS_COMMENTED\" INTEGER NOT NULL );"); // 4: iscommented
                    db.execSQL(liteFeedItemStatusStringBuilder.toString());
                    StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                    liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("IF NOT EXISTS ");
                    liteFeedItemStatusIdxStringBuilder.append("IDX_lite_feed_item_star_CONTENT_ID").append(" ON \"lite_feed_item_star\"");
                    liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                    db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());
                } else {
                    // Each column is checked on its own, so a table that already has one of them
                    // only gets the other.
                    if (!hasColumn(db, "lite_feed_item_star", "CREATE_TIME")) {
                        db.execSQL("ALTER TABLE lite_feed_item_star ADD \"CREATE_TIME\" INTEGER");
                    }
                    if (!hasColumn(db, "lite_feed_item_star", "IS_COMMENTED")) {
                        db.execSQL("ALTER TABLE lite_feed_item_star ADD \"IS_COMMENTED\" INTEGER DEFAULT 0 NOT NULL");
                    }
                }
                // lite_feedback_status is created only when absent; an existing table is not
                // checked for columns.
                if (!hasTable(db, "lite_feedback_status")) {
                    StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                    liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("").append("\"lite_feedback_status\" (");//
                    liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT,"); // 1: contentId
                    liteFeedItemStatusStringBuilder.append("\"CREATE_TIME\" INTEGER);"); // 2: createTime
                    db.execSQL(liteFeedItemStatusStringBuilder.toString());
                    StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                    liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("");
                    liteFeedItemStatusIdxStringBuilder.append("IDX_lite_feedback_status_CONTENT_ID").append(" ON \"lite_feedback_status\"");
                    liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                    db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());
                }
            }

            if (oldVersion < 14 && newVersion >= 14) {
                {
                    StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                    // This block has no hasTable check; if feed_one_track already exists, CREATE
                    // TABLE throws and the catch below drops and recreates every table.
                    liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("").append("\"feed_one_track\" (");//
                    liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    // The two column definitions are joined into one appended string; the table
                    // gets CREATE_TIME later, in the version 16 block.
                    liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT," +// 1: contentId
                            "\"EXTRA\" TEXT);"); // 2: extra
                    db.execSQL(liteFeedItemStatusStringBuilder.toString());
                    StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                    liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("");
                    liteFeedItemStatusIdxStringBuilder.append("IDX_feed_one_track_CONTENT_ID").append(" ON \"feed_one_track\"");
                    liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                    db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());
                }
            }

            // comment_local is created with no index and no existence check; its columns hold the
            // content, time, like flag, title id and user id that CommentLocalHelper writes and
            // queries.
            if (oldVersion < 15 && newVersion >= 15) {
                StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("").append("\"comment_local\" (");//
                liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                liteFeedItemStatusStringBuilder.append("\"CONTENT\" TEXT," + // 1: content
                        "\"TIME\" INTEGER NOT NULL ," + // 2: time
                        "\"IS_LIKE\" INTEGER NOT NULL ," + // 3: isLike
                        "\"TITLE_ID\" TEXT ," + // 4: titleId
                        "\"USER_ID\" TEXT);");  // 5: userId
                db.execSQL(liteFeedItemStatusStringBuilder.toString());
            }
            if (oldVersion < 16 && newVersion >= 16) {
                // A missing table is created here with CREATE_TIME at once; the table made by the
                // version 14 block only gets the column added.
                if (!hasTable(db, "feed_one_track")) {
                    StringBuilder liteFeedItemStatusStringBuilder = new StringBuilder();
                    liteFeedItemStatusStringBuilder.append("CREATE TABLE ").append("").append("\"feed_one_track\" (");//
                    liteFeedItemStatusStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: Long id
                    liteFeedItemStatusStringBuilder.append("\"CONTENT_ID\" TEXT," +// 1: contentId
                            "\"EXTRA\" TEXT," +// 2: extra
                            "\"CREATE_TIME\" INTEGER);");// 3: createtime
                    db.execSQL(liteFeedItemStatusStringBuilder.toString());
                    StringBuilder liteFeedItemStatusIdxStringBuilder = new StringBuilder();
                    liteFeedItemStatusIdxStringBuilder.append("CREATE INDEX ").append("");
                    liteFeedItemStatusIdxStringBuilder.append("IDX_feed_one_track_CONTENT_ID").append(" ON \"feed_one_track\"");
                    liteFeedItemStatusIdxStringBuilder.append(" (\"CONTENT_ID\" ASC);");
                    db.execSQL(liteFeedItemStatusIdxStringBuilder.toString());
                } else if (!hasColumn(db, "feed_one_track", "CREATE_TIME")) {
                    db.execSQL("ALTER TABLE feed_one_track ADD \"CREATE_TIME\" INTEGER");
                }
            }
        } catch (Exception e) {
            //升级出现问题，重建新表
            DaoMaster.dropAllTables(db, true);
            // All stored data is lost on this path; because onUpgrade then returns normally, the
            // platform helper still records the new version.
            onCreate(db);
        }
    }
}
