/*
 * Loads the user's comment history, has each NotificationComment built as a MyCommentViewObject
 * for a NotificationView2, and sends delete requests for selected or all comments. A load calls
 * showLoading only for a first page, converts the reply on a background thread, then posts the
 * list to the main thread, appending or replacing it by isLoadMore.
 */
package com.galterex.pro.feed2;

import android.text.TextUtils;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.newhome.business.model.bean.notification.NotificationComment;
import com.miui.newhome.business.ui.settings.listcomponent.MyCommentViewObject;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed6.BasePresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;
import java.util.Map;

public class NotificationPresenter  extends BasePresenter implements NotificationCallback {
    /**
     * Kept typed as NotificationView2 so its loading, error and edit callbacks can be called.
     */
    protected final NotificationView2 view;

    /**
     * Uses a fresh ViewObjectProvider; the other constructor lets the caller pass in its own.
     */
    public NotificationPresenter(NotificationView2 view, ActionDelegateProvider actionDelegateProvider) {
        this(view, new ViewObjectProvider(), actionDelegateProvider);
    }

    public NotificationPresenter(NotificationView2 view,
                                 ViewObjectProvider viewObjectProvider,
                                 ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectProvider, actionDelegateProvider);
        this.view = view;
        // Registers the creator the provider uses for NotificationComment models, mapping each one
        // to a MyCommentViewObject; this runs in the constructor so it is in place before any load
        // converts data.
        viewObjectProvider.registerViewObjectCreator(NotificationComment.class,
                (comment, context, actionDelegateFactory, viewObjectFactory) ->
                        new MyCommentViewObject(context, comment, actionDelegateFactory, viewObjectFactory));
    }

    public void loadNotifications(String maxSequenceId, final boolean isLoadMore) {
        // Load-more skips showLoading, so the current list stays visible while the request runs.
        if (!isLoadMore) {
            view.showLoading();
        }
        Request request = Request.get();
        request.put("maxSequenceId", maxSequenceId);
        request.remove("deviceId");
        NetApi.getApi().getCommentHistory(request).enqueue(new HttpCallback<List<NotificationComment>>() {
            @Override
            public void onFailure(String e) {
                // Unlike FavorPresenter, errors are reported for load-more requests as well.
                view.showError(e);
            }

            @Override
            public void onSuccess(final List<NotificationComment> data ) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    final List<BaseViewObject> vos = convertToVoList(data);
                    // Path tagging is skipped when conversion gives null or the view's path is
                    // empty; the list is still posted either way.
                    if(vos != null && !TextUtils.isEmpty(view.getPath())){
                        for (int i = 0; i <= vos.size() - 1; i++) {
                            vos.get(i).addExtraValue("nh_path", view.getPath());
                        }
                    }
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        if (isLoadMore) {
                            view.appendItems(vos);
                        } else {
                            view.replaceItems(vos);
                        }
                    });
                });
            }
        });
    }

    /**
     * Sends the selected entries through deleteCommentHistory, then tells the view the submission
     * is done.
     */
    public void uploadData(List<Map<String, String>> maps) {
        Request request = Request.get();
        request.put("data", maps);
        request.remove("deviceId");
        NetApi.getApi().deleteCommentHistory(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                view.onDataSubmitted();
            }
        });
    }
    /**
     * Sends deleteAllComment: failure clears the selection, success cancels edit mode.
     */
    public void markAllRead() {
        Request request = Request.get();
        FeedRequestHelper.prepare(request);
        NetApi.getApi().deleteAllComment(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onFailure(String e) {
                view.clearSelection();
            }

            @Override
            public void onSuccess(Object o) {
                view.cancelEdit();
            }
        });
    }
}
