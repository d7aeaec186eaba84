/*
 * Picks the list row object for one followed user's feed item: forwarded news, forwarded video,
 * the user's own video or a plain post. Forwarded content types are checked before video info, so
 * a forward that also has video info still gets a forward row. Every row built is tagged with the
 * path given to the constructor.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.follow.FollowUserViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.BatchEditViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectCreator;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

public class UserDynamicObjectCreator implements ViewObjectCreator<FollowUserModel> {

    private String mPath;

    public UserDynamicObjectCreator(String path) {
        this.mPath = path;
    }

    @Override
    public ViewObject createViewObject(FollowUserModel data, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        // A null item gives no row at all.
        if (data == null) return null;
        BatchEditViewObject viewObject;
        ForwardCpContentModel contentObject = data.getForwardCpContent();
        if (contentObject != null && "forward_cp_news".equals(contentObject.getViewType())) {
            viewObject = new ForwardCpNewsObject(context, data, actionDelegateFactory, viewObjectFactory);

        } else if (contentObject != null && "forward_cp_video".equals(contentObject.getViewType())) {
            viewObject = new ForwardCpVideoObject(context, data, actionDelegateFactory, viewObjectFactory);

        } else if (contentObject != null && "forward_cp_hotsoon_video".equals(contentObject.getViewType())) {
            viewObject = new ForwardCpVideoObject(context, data, actionDelegateFactory, viewObjectFactory);

        } else if (data.videoInfo != null && !TextUtils.isEmpty(data.videoInfo.url)) {
            viewObject = new UserVideoViewObject(context, data, actionDelegateFactory, viewObjectFactory);

        } else {
            viewObject = new FollowUserViewObject(context, data, actionDelegateFactory, viewObjectFactory);
        }
        // The constructor path is stored on the row under "nh_path".
        viewObject.addExtraValue("nh_path", mPath);
        return viewObject;
    }
}
