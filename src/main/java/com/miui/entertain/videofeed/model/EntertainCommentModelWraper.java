/*
 * Wraps a CommentModel so that two wrappers are equal when their comments share creation time,
 * author user id and doc id. hashCode hashes the same three fields, which lets the wrapper key
 * hash-based sets and maps.
 */
package com.miui.entertain.videofeed.model;

import com.miui.newhome.business.model.bean.comment.CommentModel;

import java.util.Objects;

public class EntertainCommentModelWraper {
    private CommentModel commentModel;

    public EntertainCommentModelWraper(CommentModel bean) {
        commentModel = bean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // wrapper.
        if (o == null || o.getClass() != EntertainCommentModelWraper.class) return false;
        EntertainCommentModelWraper that = (EntertainCommentModelWraper) o;
        return commentModel.createTime == that.commentModel.createTime &&
                commentModel.authorUserId.equals(that.commentModel.authorUserId) &&
                commentModel.docId.equals(that.commentModel.docId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commentModel.createTime, commentModel.authorUserId, commentModel.docId);
    }
}
