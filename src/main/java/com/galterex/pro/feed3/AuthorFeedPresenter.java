/*
 * Loads an author's feed and hands view objects to the view. docId is sent as authorId, the third
 * loadMore argument is sent as maxSequenceId, and pageNumber is used only for tracking. When the
 * view is a ShortVideoFragment2, its author avatar is stored and later copied onto the fetched
 * items. Avatar copying, tagging and conversion run on a background thread, and ad loading and
 * delivery are then posted to the main thread.
 */
package com.galterex.pro.feed3;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.business.model.FollowRequests;
import com.miui.newhome.business.ui.video.ShortVideoFragment2;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class AuthorFeedPresenter extends BaseFeedPresenter {
    private View2 listener;
    private MediationAdLoader adHelper;
    /**
     * Kept across calls and refreshed only when the view is a ShortVideoFragment2; otherwise it
     * keeps its last value, which is null at first.
     */
    private String avatarUrl;

    public AuthorFeedPresenter(View2 iListener, ViewObjectFactory viewObjectFactory) {
        super(iListener,viewObjectFactory);
        this.listener = iListener;
        adHelper = new MediationAdLoader(1);
    }

    @Override
    public void loadMore(String docId, int pageNumber, String maxSequenceId) {
        if (listener instanceof ShortVideoFragment2) {
            avatarUrl = ((ShortVideoFragment2) listener).getAuthorAvatar();
        }
        FollowRequests.requestHomeFeedsWithImei(Request.get().put("authorId", docId).put("maxSequenceId", maxSequenceId),
            new HttpCallback<List<HomeBaseModel>>() {
                @Override
                public void onSuccess(List<HomeBaseModel> data) {
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        applyAuthorAvatar(data);
                        setOneTrackPath(data, pageNumber);
                        List<BaseViewObject> list = convertToVoList(data);
                        // The view objects are already built at this point, but the view receives
                        // them only in the ad loader's callback.
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            adHelper.loadFeedAds(data, () -> {
                                listener.onLoadMoreSuccess(list);
                            });
                        });
                    });
                }

                @Override
                public void onFailure(String message) {
                    listener.onLoadMoreFailed(message);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
    }

    /**
     * Does nothing when no avatar is stored or the page is empty; items without a followable role
     * are skipped.
     */
    private void applyAuthorAvatar(List<HomeBaseModel> data) {
        if(!TextUtils.isEmpty(avatarUrl) && !ListUtil.isEmpty(data)) {
            for(HomeBaseModel homeBaseModel : data) {
                if(homeBaseModel.getFollowableRole() != null) {
                    homeBaseModel.getFollowableRole().setAvatar(avatarUrl);
                }
            }
        }
    }
}
