/*
 * Wraps the greenDAO ExposedFeedDao in static helpers that look up, page, count and write
 * ExposedFeed rows, and also offer a raw cursor over rows created in the last day. Every method
 * fetches the DAO afresh through getFeedExposeDao. When the DAO is null, a method returns null or
 * -1, or does nothing, instead of touching the database. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.miui.home.feed.model;

import android.database.Cursor;

import com.miui.home.feed.model.bean.ExposedFeed;
import com.miui.newhome.db.DaoManager;
import com.miui.newhome.db.generate.ExposedFeedDao;
import com.miui.newhome.db.generate.FeedItemStatusDao;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class FeedOneTrackDbHelper {
    /**
     * Retention window for getCursor: 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long STORAGE_OF_EXPOSED_TIME = 24 * 60 * 60 * 1000;
    /**
     * Page size used by findByPage for both offset and limit.
     */
    private static final int QUERY_NUM = 10;
    private static final String TAG = "FeedOneTrackDbHelper";

    /**
     * Returns the first row whose ContentId equals contentId, or null when none matches or the DAO
     * is missing; if several rows match, only the first the query returns is used.
     */
    public static ExposedFeed find(String contentId) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            QueryBuilder<ExposedFeed> queryBuilder = dao.queryBuilder();
            queryBuilder.where(ExposedFeedDao.Properties.ContentId.eq(contentId));
            List<ExposedFeed> all = queryBuilder.list();
            if (all != null && !all.isEmpty()) {
                return all.get(0);
            }
        }
        return null;
    }

    /**
     * The lazily loaded list keeps an open cursor until the caller closes it.
     */
    public static LazyList<ExposedFeed> findAll() {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            QueryBuilder<ExposedFeed> queryBuilder = dao.queryBuilder();
            return queryBuilder.listLazy();
        }
        return null;
    }

    public static List<ExposedFeed> findByPage(int page) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            QueryBuilder<ExposedFeed> queryBuilder = dao.queryBuilder();
            // Pages start at 0: page 2 skips 20 rows and returns rows 21 to 30, or fewer on the
            // last page.
            queryBuilder.offset(page * QUERY_NUM);
            queryBuilder.limit(QUERY_NUM);
            return queryBuilder.list();
        }
        return null;
    }

    public static Cursor getCursor() {
        ExposedFeedDao dao = getFeedExposeDao();
        // Keeps rows whose CREATE_TIME is later than now minus one day; with now = 100,000,000 the
        // cutoff is 13,600,000.
        String sql = "select * from feed_one_track WHERE CREATE_TIME > " + (System.currentTimeMillis() - STORAGE_OF_EXPOSED_TIME);
        if (dao != null && dao.getDatabase() != null) {
            // The caller owns the returned cursor and must close it.
            return dao.getDatabase().rawQuery(sql, null);
        }
        return null;
    }

    public static ExposedFeedDao getFeedExposeDao() {
        return DaoManager.getInstance().getDaoSession().getExposedFeedDao();
    }

    /**
     * Inserts the entity, replacing any existing row with the same key.
     */
    public static void insert(ExposedFeed exposedFeed) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            dao.insertOrReplace(exposedFeed);
        }
    }

    /**
     * greenDAO save updates when the entity already has a key and inserts otherwise.
     */
    public static void save(ExposedFeed exposedFeed) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            dao.save(exposedFeed);
        }
    }

    public static void savePatch(List<ExposedFeed> exposedFeed) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            // Writes the whole list in one transaction, replacing rows with matching keys.
            dao.insertOrReplaceInTx(exposedFeed);
        }
    }

    public static long size() {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            QueryBuilder<ExposedFeed> queryBuilder = dao.queryBuilder();
            return queryBuilder.count();
        }
        // -1 separates a missing DAO from an empty table, which counts 0.
        return -1L;
    }

    /**
     * Works the same as insert: a row that does not exist yet is created rather than skipped.
     */
    public static void update(ExposedFeed feedItem) {
        ExposedFeedDao dao = getFeedExposeDao();
        if (dao != null) {
            dao.insertOrReplace(feedItem);
        }
    }
}
