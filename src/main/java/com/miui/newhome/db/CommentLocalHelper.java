/*
 * Stores the comments the current user posts in the local comment_local table through greenDAO.
 * Every method takes a new session from DaoManager. Each row is tagged with a title id and the
 * current user id, so the count and list queries only see that user's comments on one title. Old
 * rows are pruned by creation time, and the like flag is rewritten per row id.
 */
package com.miui.newhome.db;

import android.text.TextUtils;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.db.entity.CommentEntity;
import com.miui.newhome.db.generate.CommentEntityDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class CommentLocalHelper {
    /**
     * Age limit used for pruning, in milliseconds: 180 days × 86,400,000 ms per day =
     * 15,552,000,000.
     */
    public static long duration = 15552000000L; //半年

    public static long addComment(String content, String titleId) {
        // Returns 0 only when both arguments are null; a single null value is still stored, as a
        // null column.
        if (null == content && null == titleId) {
            return 0;
        }
        AbstractDao<CommentEntity, Long> dao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
        // The null id lets the autoincrement primary key assign the row id, and insert returns
        // that id to the caller.
        CommentEntity entity = new CommentEntity(null,
                content, System.currentTimeMillis(), false, titleId, AccountLoginManager.getCurrentUserId());
        return dao.insert(entity);
    }

    public static void deleteComment(String id) {
        AbstractDao<CommentEntity, Long> dao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
        if (!TextUtils.isEmpty(id)) {
            try {
                // The string id must parse as a long; a non-numeric id only prints the stack
                // trace, and an id with no row deletes nothing.
                dao.deleteByKey(Long.valueOf(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteCommentBeforeHalfYear() {
        try {
            AbstractDao<CommentEntity, Long> dao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
            long currentTime = System.currentTimeMillis();
            // Cutoff example: with now at 20,000,000,000 ms the cutoff is 4,448,000,000, and rows
            // whose Time is strictly below it are loaded and deleted in one transaction.
            long time = currentTime - duration;
            QueryBuilder<CommentEntity> qb = dao.queryBuilder();
            qb.where(CommentEntityDao.Properties.Time.lt(time));
            dao.deleteInTx(qb.list());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long queryCountByWhereTitleID(String titleId) {
        long count = 0;
        // Returns 0 unless the account is authorized and both the title id and the current user id
        // are present.
        if (AccountLoginManager.isAuthorized() && null != titleId && null != AccountLoginManager.getCurrentUserId()) {
            AbstractDao<CommentEntity, Long> commentEntityDao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
            QueryBuilder<CommentEntity> qb = commentEntityDao.queryBuilder();
            qb.where(CommentEntityDao.Properties.TitleId.eq(titleId), CommentEntityDao.Properties.UserId.eq(AccountLoginManager.getCurrentUserId()));
            count = qb.count();
        }
        return count;
    }

    public static List<CommentEntity> searchDescByWhereTitleID(String titleId) {
        List<CommentEntity> commentEntities = null;
        // 没有用户信息或者没有标题id，不能获取到评论与自己相关的评论列表
        if (null != titleId && null != AccountLoginManager.getCurrentUserId()) {
            AbstractDao<CommentEntity, Long> commentEntityDao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
            QueryBuilder<CommentEntity> qb = commentEntityDao.queryBuilder();
            // Sorts by highest id first, which for autoincrement ids means newest comment first;
            // unlike the count query, this one skips the authorization check and returns null
            // rather than an empty list when its guard fails.
            qb.orderDesc(CommentEntityDao.Properties.Id);
            qb.where(CommentEntityDao.Properties.TitleId.eq(titleId), CommentEntityDao.Properties.UserId.eq(AccountLoginManager.getCurrentUserId()));
            commentEntities = qb.build().list();
        }
        return commentEntities;
    }

    /**
     * @param commentId 评论id
     * @param isLike    是否赞过
     */
    public static void updateLike(String commentId, boolean isLike) {
        AbstractDao<CommentEntity, Long> commentEntityDao = DaoManager.getInstance().getDaoSession().getCommentEntityDao();
        if (!TextUtils.isEmpty(commentId)) {
            QueryBuilder<CommentEntity> qb = commentEntityDao.queryBuilder();
            qb.where(CommentEntityDao.Properties.Id.eq(commentId));
            // Matching on the primary key gives at most one row; when no row matches there is
            // nothing to update.
            CommentEntity commentEntity = qb.unique();
            if (null != commentEntity) {
                commentEntity.setIsLike(isLike);
                commentEntityDao.update(commentEntity);
            }
        }
    }
}
