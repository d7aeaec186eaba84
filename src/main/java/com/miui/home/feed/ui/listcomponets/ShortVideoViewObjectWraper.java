/*
 * Chooses which view object represents a short-video model and holds it for getRealShortVideoVO.
 * The constructor reads viewType through HomeBaseModel. For "mini_video_feed_horizontal" the model
 * must be a ShortVideoListPgcModel, and only its first item is wrapped in a HeadVideoViewObject.
 * Any other view type wraps the whole model in a ShortVideoListViewObject.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.ui.listcomponets.shortvideolist.ShortVideoListViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

import java.util.List;

public class ShortVideoViewObjectWraper {
    /**
     * Stays null when the horizontal model's list is null or empty, so callers of
     * getRealShortVideoVO must handle null.
     */
    private ViewObject mVideoVO;

    public ShortVideoViewObjectWraper(Context context, Object model, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        if (TextUtils.equals(((HomeBaseModel) model).viewType, "mini_video_feed_horizontal")) {
            List<ShortVideoItemPgcModel> shortVideoList = ((ShortVideoListPgcModel) model).miniVideoList;
            if (shortVideoList != null && !shortVideoList.isEmpty()) {//仅会展示第一个短视频
                mVideoVO = new HeadVideoViewObject(context, shortVideoList.get(0), actionDelegateFactory, viewObjectFactory);
            }
        } else {
            mVideoVO = new ShortVideoListViewObject(context, model, actionDelegateFactory, viewObjectFactory);
        }
    }

    public ViewObject getRealShortVideoVO() {
        return mVideoVO;
    }
}
