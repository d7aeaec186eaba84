/*
 * Keeps the user's favorite feeds in the FavorFeed table; each row holds the feed id, its title
 * for searching, and the whole feed model as content. Saving first normalizes the model's view
 * type through formatModel and marks it as a favorite on the favor page. It then reuses the row id
 * of any existing row with the same feed id, so a feed is not stored twice. Reads turn rows back
 * into HomeBaseModel lists, newest create time first except in the title search, and return null
 * instead of an empty list.
 */
package com.miui.newhome.db;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.db.entity.FavorFeed;
import com.miui.newhome.db.generate.DaoSession;
import com.miui.newhome.db.generate.FavorFeedDao;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class FavorFeedHelper {
    private static final String TAG = "FavorFeedHelper";

    /**
     * Counts all favorite rows; -1 is returned only for a null session.
     */
    public static long count() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return -1;

        QueryBuilder<FavorFeed> qb = daoSession.getFavorFeedDao().queryBuilder();
        qb.orderDesc(FavorFeedDao.Properties.CreateTime);
        return qb.count();
    }

    public static void delete(HomeBaseModel feed) {
        if (feed == null || DaoManager.getInstance() == null)
            return;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return;

        AbstractDao<FavorFeed, Long> dao = daoSession.getFavorFeedDao();
        QueryBuilder<FavorFeed> qb = dao.queryBuilder();
        // Deletes every row with this feed id in one transaction, and logs only when something was
        // removed.
        qb.where(FavorFeedDao.Properties.FeedId.eq(feed.getId()));
        List<FavorFeed> favorFeeds = qb.list();
        if (favorFeeds != null && !favorFeeds.isEmpty()) {
            dao.deleteInTx(favorFeeds);
            LogUtil.e(TAG, "DELETE =" + feed.getId());
        }
    }

    public static void deleteAll() {
        if (DaoManager.getInstance() == null)
            return;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return;

        // Removes every favorite row at once.
        daoSession.getFavorFeedDao().deleteAll();
    }

    public static List<HomeBaseModel> findAll() {
        if (DaoManager.getInstance() == null)
            return null;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return null;

        QueryBuilder<FavorFeed> qb = daoSession.getFavorFeedDao().queryBuilder();
        qb.orderDesc(FavorFeedDao.Properties.CreateTime);
        List<FavorFeed> favorFeeds = qb.list();
        // An empty table gives null, so callers must check for null rather than for an empty list.
        if (favorFeeds.isEmpty())
            return null;

        List<HomeBaseModel> result = new ArrayList<>();
        for (FavorFeed item : favorFeeds) {
            result.add(item.getFeedContent());
        }
        LogUtil.e(TAG, "SELECT ALL =" + result.size());
        return result;
    }

    public static List<HomeBaseModel> findByPage(int pageNum) {
        final int queryNum = 10;
        if (DaoManager.getInstance() == null)
            return null;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return null;

        QueryBuilder<FavorFeed> qb = daoSession.getFavorFeedDao().queryBuilder();
        // Pages are zero-based with ten rows each: page 0 skips nothing, and page 2 skips 20 and
        // returns rows 21 to 30 in newest-first order.
        qb.offset(pageNum * queryNum);
        qb.limit(queryNum);
        qb.orderDesc(FavorFeedDao.Properties.CreateTime);
        List<FavorFeed> favorFeeds = qb.list();
        if (favorFeeds.isEmpty())
            return null;

        List<HomeBaseModel> result = new ArrayList<>();
        for (FavorFeed item : favorFeeds) {
            result.add(item.getFeedContent());
        }
        LogUtil.e(TAG, "FIND BY PAGE = PNUM =" + pageNum + ",size=" + result.size());
        return result;
    }

    public static List<HomeBaseModel> findByTitleLike(String title) {
        if (DaoManager.getInstance() == null)
            return null;

        if (TextUtils.isEmpty(title))
            return null;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return null;

        QueryBuilder<FavorFeed> qb = daoSession.getFavorFeedDao().queryBuilder();
        // Substring match on the stored title; the text is inserted as it is, so any % or _ in it
        // acts as a LIKE wildcard. No ordering is set for this query.
        qb.where(FavorFeedDao.Properties.FeedTitle.like("%" + title + "%"));
        List<FavorFeed> favorFeeds = qb.list();
        if (favorFeeds.isEmpty())
            return null;

        List<HomeBaseModel> result = new ArrayList<>();
        for (FavorFeed item : favorFeeds) {
            result.add(item.getFeedContent());
        }
        LogUtil.e(TAG, "SELECT BY TITLE =" + result.size());
        return result;
    }

    public static void save(final HomeBaseModel feed) {
        if (feed == null || TextUtils.isEmpty(feed.getId()))
            return;

        if (DaoManager.getInstance() == null)
            return;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return;

        // formatModel and the setters below act on the object that GsonUtils rebuilds from the
        // feed's JSON form, using the feed's own runtime class.
        HomeBaseModel formattedFeed = formatModel(GsonUtils.fromJson(GsonUtils.toJson(feed), feed.getClass()));
        formattedFeed.setPageType("page_favor");
        formattedFeed.setFav(true);
        FavorFeed favorFeed = new FavorFeed();
        // Takes the publish time from the create time that the new FavorFeed already holds, so
        // getCreateTime must not return null here.
        formattedFeed.setPublishTime(favorFeed.getCreateTime().getTime());
        favorFeed.setFeedId(formattedFeed.getId());
        favorFeed.setFeedTitle(formattedFeed.getTitle());
        favorFeed.setFeedContent(formattedFeed);

        AbstractDao<FavorFeed, Long> dao = daoSession.getFavorFeedDao();
        QueryBuilder<FavorFeed> qb = dao.queryBuilder();
        // An existing row with the same feed id is overwritten by reusing its id, so save updates
        // that row instead of inserting a second one.
        qb.where(FavorFeedDao.Properties.FeedId.eq(feed.getId()));
        FavorFeed dbFeed = qb.limit(1).unique();
        if (dbFeed != null) {
            favorFeed.setId(dbFeed.getId());
        }
        // greenDAO save inserts when the id is null and otherwise updates the row with that id.
        dao.save(favorFeed);
        LogUtil.e(TAG, "SAVE =" + favorFeed.toString());
    }

    /**
     * Maps the model's view type onto a small set of layouts. The three large video types keep
     * their own type, and the news text, video and picture types each collapse to one form.
     * Anything else becomes item_news_one_pic_right when it has images, or item_news_text when it
     * does not. For example, follow_video_right becomes item_video_right, and a null type with no
     * images becomes item_news_text. The item is changed in place and returned.
     */
    public static HomeBaseModel formatModel(HomeBaseModel item) {
        // Null is read as an empty string so the equals checks below can run; an empty type falls
        // through to the images test.
        String viewType = item.viewType == null ? "" : item.viewType;
        if (TextUtils.equals(viewType, "item_mini_video_large") ||
                TextUtils.equals(viewType, "item_video_large") ||
                TextUtils.equals(viewType, "item_video_reco_right")) {
            // large video types keep their view type
        } else if (viewType.equals("follow_news_text") || viewType.equals("item_news_text")) {
            item.viewType = "item_news_text";
        } else if (viewType.equals("follow_video_right") ||
                viewType.equals("item_video_right") ||
                viewType.equals("item_video")
                || viewType.equals("video_feed")) {
            item.viewType = "item_video_right";
        } else if (viewType.equals("follow_news_one_pic_right") ||
                viewType.equals("item_news_one_pic_right") ||
                viewType.equals("item_news_three_pics")) {
            item.viewType = "item_news_one_pic_right";
        } else if (item.getImages() != null && !item.getImages().isEmpty()) {
            item.viewType = "item_news_one_pic_right";
        } else {
            item.viewType = "item_news_text";
        }
        return item;
    }

    /**
     * Bulk import. A record whose feed id already has a row updates that row, so a reload adds
     * nothing twice. Each row keeps the record's own create time, and all rows are written in one
     * transaction.
     */
    public static void save(List<ModelRecord> feeds) {
        if (feeds == null || feeds.isEmpty())
            return;

        if (DaoManager.getInstance() == null)
            return;

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        if (daoSession == null)
            return;

        List<FavorFeed> favorFeeds = new ArrayList<>();
        for (ModelRecord item : feeds) {
            // Formats the record itself, without the JSON rebuild that the single-feed save does.
            HomeBaseModel formattedFeed = formatModel(item);
            formattedFeed.setPageType("page_favor");
            formattedFeed.setFav(true);
            FavorFeed favorFeed = new FavorFeed();
            favorFeed.setFeedId(formattedFeed.getId());
            favorFeed.setFeedContent(formattedFeed);
            favorFeed.setFeedTitle(formattedFeed.getTitle());
            favorFeed.setCreateTime(new Date(item.getRecordCreateTime()));
            // Each record gets its own lookup against the rows already stored. If two records in
            // the list share a feed id that is not stored yet, both keep a null id and become two
            // rows.
            QueryBuilder<FavorFeed> qb = daoSession.getFavorFeedDao().queryBuilder();
            qb.where(FavorFeedDao.Properties.FeedId.eq(formattedFeed.getId()));
            FavorFeed dbFeed = qb.limit(1).unique();
            if (dbFeed != null) {
                favorFeed.setId(dbFeed.getId());
            }
            favorFeeds.add(favorFeed);
        }
        // saveInTx inserts the rows that have a null id and updates those given an existing id,
        // all in one transaction.
        daoSession.getFavorFeedDao().saveInTx(favorFeeds);
    }
}
