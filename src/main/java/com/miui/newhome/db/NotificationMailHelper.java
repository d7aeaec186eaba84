/*
 * Reads and writes notification mail rows through greenDAO, taking a new session from DaoManager
 * on each call. count and findAll cover the whole table, with findAll returning rows in whatever
 * order the database gives. findByPage returns ten rows per page, newest create time first. save
 * inserts a mail or updates it, depending on whether the mail already has an id.
 */
package com.miui.newhome.db;

import com.miui.newhome.db.entity.NotificationMail;
import com.miui.newhome.db.generate.DaoSession;
import com.miui.newhome.db.generate.NotificationMailDao;
import com.miui.newhome.util.LogUtil;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class NotificationMailHelper {
    private static final String TAG = "NotificationMailHelper";
    /**
     * Page size for findByPage: page 0 covers rows 1 to 10 and page 1 covers rows 11 to 20.
     */
    private static final int QUERY_NUM = 10;

    public static long count() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        AbstractDao<NotificationMail, Long> dao = daoSession.getNotificationMailDao();
        if (dao != null) {
            QueryBuilder<NotificationMail> qb = dao.queryBuilder();
            return qb.count();
        } else {
            // Returns -1 only when the session gives no DAO; an empty table counts 0.
            return -1;
        }
    }

    public static List<NotificationMail> findAll() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        AbstractDao<NotificationMail, Long> dao = daoSession.getNotificationMailDao();
        if (dao != null) {
            QueryBuilder<NotificationMail> qb = dao.queryBuilder();
            return qb.list();
        } else {
            return null;
        }
    }

    public static List<NotificationMail> findByPage(int page) {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        AbstractDao<NotificationMail, Long> dao = daoSession.getNotificationMailDao();
        if (dao != null) {
            try {
                QueryBuilder<NotificationMail> qb = dao.queryBuilder();
                qb.offset(page * QUERY_NUM);
                qb.limit(QUERY_NUM);
                qb.orderDesc(NotificationMailDao.Properties.CreateTime);
                return qb.list();
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception", e);
                return null;
            }

        } else {
            return null;
        }
    }

    public static void save(NotificationMail notificationMail) {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        AbstractDao<NotificationMail, Long> dao = daoSession.getNotificationMailDao();
        if (dao != null) {
            // greenDAO save inserts when the mail's id is null and otherwise updates the row with
            // that id.
            dao.save(notificationMail);
        }
    }
}
