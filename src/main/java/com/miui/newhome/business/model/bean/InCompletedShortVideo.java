/*
 * Wraps a feed item as a short video, carries a request id that is set after construction, and
 * classifies the item by its runtime type.
 */
package com.miui.newhome.business.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;

public class InCompletedShortVideo {
   public static final int TYPE_HOTSOON = 0;
   public static final int TYPE_CIRCLE = 1;

   private HomeBaseModel mSourceData;
   private String requestId;

    public InCompletedShortVideo(HomeBaseModel shortVideoItem) {
        mSourceData = shortVideoItem;
    }

    public String getRequestId() {
        return requestId;
    }

    public HomeBaseModel getSourceData() {
        return mSourceData;
    }

    public int getType() {
        // A FollowUserModel or one of its subclasses gives TYPE_CIRCLE; any other model, or a null
        // source, gives TYPE_HOTSOON.
        return mSourceData instanceof FollowUserModel ? TYPE_CIRCLE : TYPE_HOTSOON;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
