/*
 * Sends network requests for an author's doc info and video pages and routes each answer to the
 * matching AuthorView callback. loadVideos and loadMoreVideos share requestVideos; the two differ
 * only in the flag that picks the first-page or next-page callback pair. convert turns models into
 * view objects using the factory and delegate provider passed in, and tags each with the view's
 * tracking paths. Every callback and convert read mView at the time they run, and onDestroy clears
 * it.
 */
package com.galterex.pro.author;

import android.content.Context;

import com.miui.home.feed.model.FeedModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Results that arrive after {@link #onDestroy()} are dropped.
 */
public class AuthorPresenterImpl implements AuthorPresenter {
    /**
     * Not final because onDestroy sets it to null; every callback tests it before use.
     */
    private AuthorView mView;
    private final ViewObjectFactory mViewObjectFactory;
    private final ActionDelegateProvider mActionDelegateProvider;

    public AuthorPresenterImpl(AuthorView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        mView = view;
        mViewObjectFactory = viewObjectFactory;
        mActionDelegateProvider = actionDelegateProvider;
    }

    @Override
    public void loadDocInfo(String docId) {
        FeedModelManager.getDocInfo(Request.get().put("docId", docId), new HttpCallback<DocInfo>() {
            @Override
            public void onSuccess(DocInfo docInfo) {
                if (mView != null) {
                    mView.onDocInfoLoaded(docInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null) {
                    mView.onDocInfoFail(msg);
                }
            }
        });
    }

    @Override
    public void loadVideos(String authorId, String sequenceId) {
        requestVideos(authorId, sequenceId, false);
    }

    @Override
    public void loadMoreVideos(String authorId, String sequenceId) {
        requestVideos(authorId, sequenceId, true);
    }

    private void requestVideos(String authorId, String sequenceId, boolean more) {
        // Both kinds of page send the same two keys; sequenceId goes out as maxSequenceId, so the
        // caller decides where the page starts.
        Request request = Request.get().put("authorId", authorId).put("maxSequenceId", sequenceId);
        NetApi.getApi().getAuthorMiniVideos(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onSuccess(List<HomeBaseModel> videos) {
                if (mView == null) {
                    return;
                }
                // The captured flag picks the pair: loadMoreVideos gives onLoadMoreVideosSuccess
                // or onLoadMoreVideosFail, loadVideos gives onLoadVideosSuccess or
                // onLoadVideosFail.
                if (more) {
                    mView.onLoadMoreVideosSuccess(videos);
                } else {
                    mView.onLoadVideosSuccess(videos);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView == null) {
                    return;
                }
                if (more) {
                    mView.onLoadMoreVideosFail(msg);
                } else {
                    mView.onLoadVideosFail(msg);
                }
            }
        });
    }

    /**
     * One view object for each model that the factory knows; each carries the view's track path.
     */
    @Override
    public List<BaseViewObject> convert(List<HomeBaseModel> models) {
        List<BaseViewObject> list = new ArrayList<>();
        // A destroyed presenter has no view and so no context; the method then returns an empty
        // list instead of building view objects.
        Context context = mView != null ? mView.getContext() : null;
        if (models == null || context == null) {
            return list;
        }
        for (HomeBaseModel model : models) {
            // The factory returns null for a model it has no view object for; such models are left
            // out, so the list can be shorter than the input.
            ViewObject viewObject = mViewObjectFactory.Model2ViewObject(model, context, mActionDelegateProvider);
            if (viewObject != null) {
                // The three extras are read from the view for each item, so every item of one call
                // gets the same tracking values.
                viewObject.addExtraValue("nh_oneTrackPath", mView.getOneTrackPath());
                viewObject.addExtraValue("nh_oneTrackPrePath", mView.getPreOneTrackPath());
                viewObject.addExtraValue("nh_preNodule", mView.getPreModule());
                list.add(viewObject);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Dropping the view reference makes every pending callback skip its work.
        mView = null;
    }
}
