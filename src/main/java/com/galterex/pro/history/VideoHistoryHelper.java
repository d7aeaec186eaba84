/*
 * Queries the video history content provider and turns each returned row into a VideoHistoryItem.
 * The query asks for every column in VideoHistoryItem.Columns.PROJECTION. It copies nine of them
 * into the item and leaves the rest at their defaults. The result is a new list that callers may
 * change freely.
 */
package com.galterex.pro.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.miui.newhome.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryHelper {

    private static final Uri HISTORY_URI = Uri.parse("content://com.miui.video.history.authority/history");

    /**
     * Returns an empty list for a null context. On SQLiteException it logs the message and returns
     * the rows read so far. The cursor is closed in every case. Other exceptions propagate to the
     * caller.
     */
    public static List<VideoHistoryItem> queryHistory(Context context) {
        List<VideoHistoryItem> list = new ArrayList<>();
        if(context==null){
            return list;
        }
        Cursor cursor = null;
        try {
            // No selection or sort order is passed, so rows arrive in the provider's own order. A
            // null cursor skips the loop and yields an empty list.
            cursor = context.getContentResolver().query(HISTORY_URI, VideoHistoryItem.Columns.PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Only _id, vid, title, sub_title, sub_value, video_uri, poster, offset and
                // duration are read. Fields such as episodeId and playCount stay null in the item.
                String mediaId = cursor.getString(cursor.getColumnIndex("_id"));
                String videoId = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
                String subValue = cursor.getString(cursor.getColumnIndex("sub_value"));
                String videoUri = cursor.getString(cursor.getColumnIndex("video_uri"));
                String poster = cursor.getString(cursor.getColumnIndex("poster"));
                // Read as numbers, so a null column value comes back from the cursor as 0.
                long offset = cursor.getLong(cursor.getColumnIndex("offset"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                VideoHistoryItem item = new VideoHistoryItem();
                item.setMediaId(mediaId);
                item.setVideoId(videoId);
                item.setTitle(title);
                item.setVideoUri(videoUri);
                item.setPoster(poster);
                item.setSubtitle(subTitle);
                item.setOffset(offset);
                item.setDuration(duration);
                item.setSubValue(subValue);
                list.add(item);
            }
        } catch (SQLiteException e) {
            // Logs only the localized message, so the stack trace is not kept.
            LogUtil.e("MiVideoHelper", e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
