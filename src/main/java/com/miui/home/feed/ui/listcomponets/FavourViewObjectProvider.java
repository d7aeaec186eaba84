/*
 * Maps feed models to list rows for the favorites screen. Text models get a dedicated favorites
 * text row, and every other model goes through the parent mapping. When the parent returns one of
 * four user or forwarded post row types, that row's footer and comment area are hidden before it
 * is returned. Any other result, including null, passes through unchanged.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.home.feed.model.bean.recommend.HomeTextModel;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpNewsObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpVideoObject;
import com.miui.home.feed.ui.listcomponets.circle.UserVideoViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUserViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.FavourTextViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

public class FavourViewObjectProvider extends ForwardCpViewObjectProvider {

    @Override
    public ViewObject Model2ViewObject(Object data, Context context, ActionDelegateFactory actionDelegateFactory) {
        if (data instanceof  HomeTextModel){
            // The text check comes first, so a text model never reaches the parent mapping or the
            // hiding steps below.
            return new FavourTextViewObject(context,data, actionDelegateFactory, this);
        }else {
            ViewObject viewObject = super.Model2ViewObject(data, context, actionDelegateFactory);
            // instanceof is false for null, so a null from the parent falls through every branch
            // and is returned as is.
            if (viewObject instanceof FollowUserViewObject){
                FollowUserViewObject followUserViewObject = (FollowUserViewObject) viewObject;
                followUserViewObject.hideFooter();
                followUserViewObject.setHideComment(true);
            }else if (viewObject instanceof UserVideoViewObject){
                UserVideoViewObject userVideoViewObject =(UserVideoViewObject) viewObject;
                userVideoViewObject.hideFooter();
                userVideoViewObject.setHideComment(true);
            }else if (viewObject instanceof ForwardCpNewsObject){
                ForwardCpNewsObject forwardCpNewsObject =(ForwardCpNewsObject) viewObject;
                forwardCpNewsObject.hideFooter();
                forwardCpNewsObject.setHideComment(true);
            }else if (viewObject instanceof ForwardCpVideoObject){
                ForwardCpVideoObject forwardCpVideoObject = (ForwardCpVideoObject)viewObject;
                forwardCpVideoObject.hideFooter();
                forwardCpVideoObject.setHideComment(true);
            }
            return viewObject;
        }
    }
}
