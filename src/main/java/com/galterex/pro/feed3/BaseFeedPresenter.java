/*
 * Shared base for the feed presenters in this package. It keeps the view typed as View2 so that
 * subclasses can deliver pages and favourite results, and it implements favourite and like actions
 * on a model. Subclasses supply loadMore.
 */
package com.galterex.pro.feed3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.business.model.ModelContract.ModelCallback;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public abstract class BaseFeedPresenter extends com.galterex.pro.feed.BaseFeedPresenter {
    /**
     * The same object that is passed to the superclass, kept with the narrower View2 type for the
     * callbacks that subclasses make.
     */
    public View2 view;

    public BaseFeedPresenter(View2 view, ViewObjectFactory viewObjectFactory) {
        super(view, viewObjectFactory);
        this.view = view;
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    /**
     * Toggles the favourite state: a favourited model is unfavoured and any other model is
     * favoured. The flag is flipped, broadcast and reported to the view only in onSuccess. A null
     * model or view makes the call a no-op, and only favouring reports a collect event.
     */
    public void favorAction(HomeBaseModel model) {
        if (null != model && null!=view) {
            FavorModelRepository favorModelRepository = new FavorModelRepository(view.getContext());
            if (model.isFav()) {
                favorModelRepository.unfavor(model, new ModelCallback<HomeBaseModel>() {
                    @Override
                    public void onSuccess(HomeBaseModel data) {
                        data.setFav(false);
                        sendFavBroadcast(data);
                        view.onDoFavorActionSuccess(false);
                    }
                });
            } else {
                favorModelRepository.favor(model, new ModelCallback<HomeBaseModel>() {
                    @Override
                    public void onSuccess(HomeBaseModel data) {
                        data.setFav(true);
                        sendFavBroadcast(data);
                        view.onDoFavorActionSuccess(true);
                        OneTrackEvents.reportContentCollect(data);
                    }
                });
            }
        }
    }
    /**
     * What the third argument means depends on the subclass: it is an entry path in some and a max
     * sequence id in the author feed.
     */
    public abstract void loadMore(String docId, int pageNumber, String last_item);
    public interface View2 extends FeedView<BaseFeedPresenter> {
        void onLoadMoreSuccess(List<BaseViewObject> data);

        void onDoFavorActionSuccess(boolean isFav);

        void onLoadMoreFailed(String message);

        /**
         * The page creates its presenter itself and keeps it; nothing is handed back.
         */
        @Override
        default void setPresenter(BaseFeedPresenter presenter) {
        }
    }

    /**
     * Sends actionType "like" when isLike() is true and "dislike" otherwise. With showToast, the
     * user-like endpoint is used and no event is reported. Without it, the plain endpoint is used
     * and a like event is reported on success. Models with an empty id are ignored.
     */
    public void likeAction(final boolean showToast, final HomeBaseModel model) {
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            String actionType = model.isLike() ? "like" : "dislike";
            Request request = Request.get().put("actionType", actionType).put("itemId", model.getId());
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (!showToast) {
                        OneTrackEvents.reportContentLike(model);
                    }
                }
            };
            if (showToast) {
                FeedBackModelManager.doUserLikeAction(request, callback);
            } else {
                FeedBackModelManager.doLikeAction(request, callback);
            }
        }
    }
    /**
     * Sends the id, the new favourite flag and the model through LocalBroadcastManager, so only
     * receivers in this app's process get it.
     */
    private void sendFavBroadcast(HomeBaseModel model) {
        if (model != null) {
            Intent intent = new Intent("com.miui.newhome_fav");
            intent.putExtra("id", model.getId());
            intent.putExtra("fav", model.isFav());
            intent.putExtra("fav_model", model);
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).sendBroadcast(intent);
        }
    }

}
