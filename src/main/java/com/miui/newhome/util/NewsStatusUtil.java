/*
 * Records read news ids in an in-memory set that lasts as long as the process, and records the
 * last-read item either in a static field or by sending it as a broadcast, depending on a build
 * constant.
 */
package com.miui.newhome.util;

import android.content.Intent;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;

import java.util.HashSet;
import java.util.Set;

public class NewsStatusUtil {
    /**
     * Only accessed through the synchronized methods, so reads and writes share the class lock.
     */
    private static Set<String> readHistory = new HashSet<>();
    private static HomeBaseModel sLastReadModel;

    public static void clearLastReadRecord() {
        sLastReadModel = null;
    }

    public static HomeBaseModel getLastReadModel() {
        return sLastReadModel;
    }

    public synchronized static boolean isRead(String newsId) {
        return readHistory.contains(newsId);
    }

    /**
     * Does nothing in basic mode; only when Constants.IS_XINRE is true does getLastReadModel see
     * the item, otherwise it goes out as the "data" extra of a broadcast.
     */
    public static synchronized void recordLastRead(HomeBaseModel item) {
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        if (Constants.IS_XINRE) {
            setLastReadModel(item);
        } else {
            Intent lastReadNewsIntent = new Intent("com.qxr.feedaction_last_read_news");
            lastReadNewsIntent.putExtra("data", item);
            ApplicationUtil.getApplication().sendBroadcast(lastReadNewsIntent);
        }
    }

    public synchronized static void recordRead(HomeBaseModel news) {
        if (news != null) {
            recordRead(news.getId());
        }
    }

    public static void setLastReadModel(HomeBaseModel lastReadModel) {
        sLastReadModel = lastReadModel;
    }

    public synchronized static void recordRead(String id) {
        // Null or empty ids are dropped, so isRead for them stays false.
        if (!TextUtils.isEmpty(id)) {
            readHistory.add(id);
        }
    }
}
