/*
 * Background half of a comment delete: it removes the local row by reviewId, then posts a
 * DeleteCommentCallback to the main thread. That callback reads this task's final fields to know
 * which listener and review to notify.
 */
package com.galterex.pro.comment;

import com.miui.newhome.db.CommentLocalHelper;
import com.miui.newhome.util.ThreadDispatcher;

class DeleteCommentTask implements Runnable {
    final CommentRepository repository;
    final String reviewId;
    final String docId;

    DeleteCommentTask(CommentRepository controller, String reviewId, String docId) {
        this.repository = controller;
        this.reviewId = reviewId;
        this.docId = docId;
    }

    @Override
    public void run() {
        CommentLocalHelper.deleteComment(reviewId);
        ThreadDispatcher.getInstance().postToMainThread(new DeleteCommentCallback(this));
    }
}
