/*
 * Sends follow and unfollow requests for a followable model and reports each stage to a single
 * FollowListener. doFollow skips a model whose id already has a request in flight, builds the
 * request from the model's fields, and picks the endpoint by the model's cp type. The callback
 * updates the model and notifies the listener, then releases the id when the request finishes.
 * Follow actions also feed an "author_manage" times tracker, which is created on the first follow
 * and incremented after each successful follow.
 */
package com.galterex.pro.feed;

import android.text.TextUtils;

import com.miui.home.feed.model.NewHomeSearchSYNCManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.task.TaskTimerListener;
import com.miui.newhome.business.model.task.TimesTaskTracker;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

public class FollowPresenter2 {
    private FollowListener listener;
    /**
     * Ids with a request in flight; an id is added just before the request is enqueued and removed
     * in onFinish.
     */
    private Set<String> pendingIds = new HashSet<>();
    private TaskTimerListener manageTask;
    public interface FollowListener {
        default void onDoFollowStart(Object tag, FollowAbleModel model) {}

        default void onDoFollowed(Object tag, FollowAbleModel model, boolean follow) {}

        default void onDoFollowFailed(Object tag, FollowAbleModel model, String message, boolean follow) {}
    }
    public FollowPresenter2(FollowListener listener) {
        this.listener = listener;
    }
    public void follow(Object tag, FollowAbleModel model, boolean follow) {
        doFollow(tag,null, model, follow);
    }
    public void doFollow(Object tag, HomeBaseModel newsModel, FollowAbleModel model, boolean follow) {
        // A null model or an id that is still pending returns with no listener call, so repeated
        // taps on one item send a single request until the first one finishes.
        if (model == null || pendingIds.contains(model.getId())) {
            return;
        }
        if (follow){//+关注
           ensureManageTask();
        }
        pendingIds.add(model.getId());
        String actionType = follow ? "follow" : "unfollow";

        // An empty cp type counts as toutiao, so a model without a cp type is sent through
        // followActionV2.
        boolean isToutiao = (TextUtils.isEmpty(model.getCpType()) || TextUtils.equals("toutiao",model.getCpType()));
        Request req = Request.get().put("actionType", actionType).put("id", model.getId()).put("followObjectType", model.getType());
        req.put("docId",model.getCurrentDocId());
        req.put("anonymousId", AccountUtil.getUserAnonymousId());
        req.put("cpAuthorId", model.getCpAuthorId());
        req.put("cpAuthorName", model.getName());
        req.put("follow_source", model.getServerFollowSource());
        req.remove("deviceId");
        (isToutiao ? NetApi.getApi().followActionV2(req) : NetApi.getApi().followAction(req)).enqueue(new HttpCallback<Object>() {

            @Override
            public void onStart() {
                super.onStart();
                listener.onDoFollowStart(tag, model);
            }

            @Override
            public void onSuccess(Object r) {
                if (!TextUtils.isEmpty(model.getPage())) {
                    OneTrackEvents.reportFollowState(follow, model.getPage(), model.getFollowSource(), model.getName(), model.getCpAuthorId(), newsModel);
                }
                model.setFollowed(follow);
                // The count changes locally by one instead of being refetched, e.g. 10 becomes 11
                // after a follow and 9 after an unfollow.
                model.setFollowerCount(follow ? model.getFollowerCount() + 1 : model.getFollowerCount() - 1);
                listener.onDoFollowed(tag, model, follow);
                if (model.isAuthor()) {
                    // The broadcast's source tag depends only on whether the current process is
                    // the feed process.
                    String sourceTag = AppUtil.isFeedProcess() ? "newhomeList" : "newhomeDetail";
                    NewHomeSearchSYNCManager.sendBroadcastReceiver(ApplicationUtil.getApplication(), sourceTag, model);
                }
                if(follow) {
                    finishManageTask();
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onDoFollowFailed(tag, model, msg, follow);
                ToastUtil.show(ApplicationUtil.getApplication(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The id is released only here, so another call for the same model proceeds only
                // after this callback has run.
                pendingIds.remove(model.getId());
            }
        });
    }
    private void finishManageTask(){
        if(manageTask != null) {
            manageTask.onTimesIncrement("author_manage");
        }
    }
    /**
     * The tracker is created at most once per presenter and only on a follow, so before any follow
     * finishMnageTask has nothing to increment.
     */
    private void ensureManageTask(){
        if(manageTask == null) {
            manageTask = new TimesTaskTracker("author_manage");
        }
    }
}
