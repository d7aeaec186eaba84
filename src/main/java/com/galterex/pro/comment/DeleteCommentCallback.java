/*
 * Main-thread step after DeleteCommentTask removes the row: it informs the repository's listener,
 * if set, and then CommentUpdateDispatcher, using the task's docId and reviewId.
 */
package com.galterex.pro.comment;

import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;

class DeleteCommentCallback implements Runnable {
    final DeleteCommentTask task;

    DeleteCommentCallback(DeleteCommentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.repository.listener != null) {
            task.repository.listener.onDoDeleteSuccess();
        }
        CommentUpdateDispatcher.notifyReviewRemoved(task.docId, task.reviewId);
    }
}
