/*
 * Builds one DAO per entity type for a session over the master's database. Each DaoConfig from the
 * master's map is cloned and given its own identity scope of the requested type, so sessions do
 * not share cached entities. Each DAO is then built on its config and registered under its entity
 * class, so the session's generic calls find the right DAO.
 */
package com.miui.newhome.db.generate;

import com.miui.home.feed.model.bean.ExposedFeed;
import com.miui.lite.feed.model.db.entity.FeedItemStatus;
import com.miui.newhome.db.entity.CommentEntity;
import com.miui.newhome.db.entity.FavorFeed;
import com.miui.newhome.db.entity.NotificationMail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session over newhome.db, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final CommentEntityDao commentEntityDao;
    private final ExposedFeedDao exposedFeedDao;
    private final FavorFeedDao favorFeedDao;
    private final FeedItemStatusDao feedItemStatusDao;
    private final NotificationMailDao notificationMailDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next in this session only; the master's map
        // stays as it was for the next session.
        DaoConfig commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        // With IdentityScopeType.Session the scope caches entities by key; with None nothing is
        // cached.
        commentEntityDaoConfig.initIdentityScope(type);
        DaoConfig exposedFeedDaoConfig = daoConfigMap.get(ExposedFeedDao.class).clone();
        exposedFeedDaoConfig.initIdentityScope(type);
        DaoConfig favorFeedDaoConfig = daoConfigMap.get(FavorFeedDao.class).clone();
        favorFeedDaoConfig.initIdentityScope(type);
        DaoConfig feedItemStatusDaoConfig = daoConfigMap.get(FeedItemStatusDao.class).clone();
        feedItemStatusDaoConfig.initIdentityScope(type);
        DaoConfig notificationMailDaoConfig = daoConfigMap.get(NotificationMailDao.class).clone();
        notificationMailDaoConfig.initIdentityScope(type);

        // Passing the session lets each DAO reach it.
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);
        exposedFeedDao = new ExposedFeedDao(exposedFeedDaoConfig, this);
        favorFeedDao = new FavorFeedDao(favorFeedDaoConfig, this);
        feedItemStatusDao = new FeedItemStatusDao(feedItemStatusDaoConfig, this);
        notificationMailDao = new NotificationMailDao(notificationMailDaoConfig, this);

        // Maps each entity class to its DAO, which generic session calls such as insert(Object)
        // use to pick the DAO.
        registerDao(CommentEntity.class, commentEntityDao);
        registerDao(ExposedFeed.class, exposedFeedDao);
        registerDao(FavorFeed.class, favorFeedDao);
        registerDao(FeedItemStatus.class, feedItemStatusDao);
        registerDao(NotificationMail.class, notificationMailDao);
    }

    /**
     * The same DAO instance for the whole life of the session.
     */
    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

    public ExposedFeedDao getExposedFeedDao() {
        return exposedFeedDao;
    }

    public FavorFeedDao getFavorFeedDao() {
        return favorFeedDao;
    }

    public NotificationMailDao getNotificationMailDao() {
        return notificationMailDao;
    }
}
