/*
 * Spreads comment changes to listeners registered per document id within this process, and, from
 * the main process only, to other processes as a broadcast. Each notify method first calls the
 * listeners for the docId in registration order. It then sends "com.miui.newhome_comments_update"
 * limited to the app's package, carrying docId, an actionType code and the payload. The codes used
 * are 0 for reply added, 1 for reply deleted, 2 for like changed, and 3 for both comment updated
 * and review removed. All state is the static listener map.
 */
package com.miui.newhome.business.ui.commens;

import android.content.Intent;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentUpdateDispatcher {

    /**
     * Keys exist only while at least one listener is registered: they are created on first add and
     * removed when the last listener leaves.
     */
    private static HashMap<String, List<CommentUpdateListener>> listeners = new HashMap<>();

    /*
     * 注册和注销都不是线程安全的
     */
    public static void addListener(String docId, CommentUpdateListener listener) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList == null) {
            listenerList = new LinkedList<>();
            listeners.put(docId, listenerList);
        }
        // Re-adding the same listener is ignored, so each listener gets one call per event.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public static void removeListener(String docId, CommentUpdateListener listener) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            listenerList.remove(listener);
            // Dropping the emptied key keeps the map from growing with ids nobody listens to.
            if (listenerList.isEmpty()) {
                listeners.remove(docId);
            }
        }
    }

    public static void notifyReplyDeleted(String docId, String reviewId, CommentModel replyModel) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            for (CommentUpdateListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCommentReplyDeleted(reviewId, replyModel);
                    }
            }
        }
        // Only the main process broadcasts, so an event raised in another process reaches
        // listeners in that process alone.
        if (AppUtil.isMainProcess()) {
            Intent intent = new Intent("com.miui.newhome_comments_update");
            intent.putExtra("docId", docId);
            intent.putExtra("actionType", 1);
            intent.putExtra("reviewId", reviewId);
            intent.putExtra("data", replyModel);
            // Restricting the package keeps the broadcast inside the app's own receivers.
            intent.setPackage("com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(intent);
        }
    }


    public static void notifyCommentUpdated(String docId, CommentModel model) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            for (CommentUpdateListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCommentUpdated(docId, model);
                    }
            }
        }
        if (AppUtil.isMainProcess()) {
            Intent intent = new Intent("com.miui.newhome_comments_update");
            intent.putExtra("docId", docId);
            // Code 3 carries the updated model as "data".
            intent.putExtra("actionType", 3);
            intent.putExtra("data", model);
            intent.setPackage("com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(intent);
        }
    }

    public static void notifyReviewRemoved(String docId, String reviewId) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            for (CommentUpdateListener listener : listenerList) {
                if (listener != null) {
                    listener.onReviewRemoved(docId, reviewId);
                }
            }
        }
        if (AppUtil.isMainProcess()){
            Intent intent = new Intent("com.miui.newhome_comments_update");
            intent.putExtra("docId", docId);
            // Shares code 3 with notifyCommentUpdated; this one carries reviewId and no "data",
            // which is how receivers can tell the two apart.
            intent.putExtra("actionType", 3);
            intent.putExtra("reviewId", reviewId);
            intent.setPackage("com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(intent);
        }
    }

    public static void notifyLikeChanged(String docId, CommentModel model) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            for (CommentUpdateListener listener : listenerList) {
                    if (listener != null) {
                        listener.onCommentLikeChanged(model);
                    }
            }
        }
        if (AppUtil.isMainProcess()) {
            Intent intent = new Intent("com.miui.newhome_comments_update");
            intent.putExtra("docId", docId);
            // Code 2 carries the model whose like state changed.
            intent.putExtra("actionType", 2);
            intent.putExtra("data", model);
            intent.setPackage("com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(intent);
        }
    }

    public static void notifyReplyAdded(String docId, String reviewId, CommentModel replyModel) {
        List<CommentUpdateListener> listenerList = listeners.get(docId);
        if (listenerList != null) {
            for (CommentUpdateListener listener : listenerList) {
                if (listener != null) {
                    listener.onCommentReplyAdd(reviewId, replyModel);
                }
            }
        }
        if (AppUtil.isMainProcess()) {
            Intent intent = new Intent("com.miui.newhome_comments_update");
            intent.putExtra("docId", docId);
            // Code 0 carries the parent reviewId and the new reply.
            intent.putExtra("actionType", 0);
            intent.putExtra("reviewId", reviewId);
            intent.putExtra("data", replyModel);
            intent.setPackage("com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * onCommentUpdated and onReviewRemoved have empty defaults, so implementers must override only
     * the other three methods.
     */
    public interface CommentUpdateListener {
        void onCommentReplyDeleted(String reviewId, CommentModel replyModel);
        void onCommentLikeChanged(CommentModel comment);
        default void onCommentUpdated(String docId, CommentModel model) {

        }
        void onCommentReplyAdd(String reviewId, CommentModel replyModel);

        default void onReviewRemoved(String docId, String reviewId) {

        }
    }
}
