/*
 * List item for UGC short videos. The constructor turns the model's miniVideoList into child
 * cards: every model except the last becomes an ordinary card, and the last becomes a "more" card.
 * Each child gets the parent's path extras, a fixed module name, the channel name and this item's
 * feed position. setChannelName keeps the children in step when the channel is set after
 * construction.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListUgcModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListUgcViewObject extends ShortVideoListBaseViewObject<ShortVideoListUgcViewObject.ViewHolder> {

    public static class ViewHolder extends ShortVideoListBaseViewObject.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    private ShortVideoListUgcModel mModel;

    public ShortVideoListUgcViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        if (data instanceof ShortVideoListUgcModel) {
            mModel = (ShortVideoListUgcModel) data;
        }

        // Children are built only for a non-empty list. Otherwise mShortVideoList stays null and
        // the row binds no cards.
        if (mModel != null && mModel.miniVideoList != null && mModel.miniVideoList.size() > 0) {
            mShortVideoList = convoToVo(context, mModel.miniVideoList);
        }
    }

    @Override
    public void setChannelName(String channelName) {
        super.setChannelName(channelName);
        if (mShortVideoList == null) {
            return;
        }
        // Only children that are FeedItemBaseViewObject receive the new channel name.
        for (BaseViewObject baseViewObject : mShortVideoList) {
            if (baseViewObject instanceof FeedItemBaseViewObject) {
                ((FeedItemBaseViewObject) baseViewObject).setChannelName(channelName);
            }
        }
    }

    /**
     * Example with four models: indexes 0 to 2 become ShortVideoItemViewObject with item orders 0
     * to 2, and index 3 becomes ShortVideoItemMoreViewObject with order 3. A single model yields
     * only the more card. Order and item position are written into the models themselves.
     */
    protected List<BaseViewObject> convoToVo(Context context, List<FollowUserModel> models) {
        List<BaseViewObject> followUserVOList = new ArrayList<>();
        int size = models.size();

        // The loop stops before the last index, which is left for the more card.
        for (int i = 0; i < size - 1; i++) {
            FollowUserModel followUserModel = models.get(i);
            followUserModel.setItemOrder(i);
            followUserModel.setItemPosition(mModel.getItemPosition());
            ShortVideoItemViewObject shortVideoItemViewObject =
                    new ShortVideoItemViewObject(context, followUserModel, getActionDelegateFactory(), null);
            // These are whatever extras this item holds at construction. setPath and
            // onBindViewHolder later overwrite the path and the one-track path on each child.
            shortVideoItemViewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
            shortVideoItemViewObject.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            shortVideoItemViewObject.addExtraValue("nh_module", "feed_minivideo_recommend");
            shortVideoItemViewObject.setChannelName(mChannelName);
            followUserVOList.add(shortVideoItemViewObject);
        }
        // The last model is shown as the "more" item.
        if (size > 0) {
            FollowUserModel followUserModel = models.get(size - 1);
            followUserModel.setItemOrder(size - 1);
            followUserModel.setItemPosition(mModel.getItemPosition());
            ShortVideoItemMoreViewObject moreItemViewObject =
                    new ShortVideoItemMoreViewObject(context, followUserModel, getActionDelegateFactory(), null);
            moreItemViewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
            moreItemViewObject.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            moreItemViewObject.addExtraValue("nh_module", "feed_minivideo_recommend");
            moreItemViewObject.setChannelName(mChannelName);
            followUserVOList.add(moreItemViewObject);
        }

        return followUserVOList;
    }

    @Override
    public void onBindViewHolder(ShortVideoListUgcViewObject.ViewHolder holder) {
        // Only delegates; all binding happens in the base class.
        super.onBindViewHolder(holder);
    }
}
