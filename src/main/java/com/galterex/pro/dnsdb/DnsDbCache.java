/*
 * Stores one row per host in an SQLite table: the host, its addresses joined by commas and the
 * save time. All state is static: init creates the helper once, and setCacheOptions sets two
 * volatile flags. save and load do nothing until both init has run and caching is enabled, so init
 * and setCacheOptions(true, ...) must come first. load returns every stored host with its
 * addresses split back into an array.
 */
package com.galterex.pro.dnsdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last HTTP DNS answer of each host in a database, so a new start has addresses before
 * its first query returns. Off until setCacheOptions enables it.
 */
public class DnsDbCache {
    private static final String TABLE = "host";

    private static DbHelper helper;
    private static volatile boolean enabled;
    private static volatile boolean autoClean;

    public static void init(Context context) {
        // Only the first call creates the helper; later calls keep it, whatever context they pass.
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
    }

    /**
     * With autoCleanCacheAfterLoad, the rows are deleted once load has read them.
     */
    public static void setCacheOptions(boolean isEnabled, boolean autoCleanCacheAfterLoad) {
        enabled = isEnabled;
        autoClean = autoCleanCacheAfterLoad;
    }

    public static void save(String host, String[] ips) {
        // A null or empty answer is not written, so the host keeps its last stored addresses.
        if (!enabled || helper == null || ips == null || ips.length == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("host", host);
        // For example, {"ipA", "ipB"} is stored as "ipA,ipB", and load splits it back into the
        // same two entries.
        values.put("ips", TextUtils.join(",", ips));
        values.put("time", System.currentTimeMillis());
        // host is the primary key, so with CONFLICT_REPLACE a new save for a host replaces its old
        // row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static Map<String, String[]> load() {
        Map<String, String[]> result = new HashMap<>();
        if (!enabled || helper == null) {
            return result;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The cursor is closed when the loop ends, before any delete runs.
        try (Cursor cursor = db.query(TABLE, new String[]{"host", "ips"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                result.put(cursor.getString(0), cursor.getString(1).split(","));
            }
        }
        // After an auto-clean load the table is empty, so a second load returns nothing until
        // hosts are saved again.
        if (autoClean) {
            db.delete(TABLE, null, null);
        }
        return result;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "httpdns_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (host TEXT PRIMARY KEY, ips TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
