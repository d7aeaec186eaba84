/*
 * Maps follow-feed models to view objects. A FollowUserModel carrying forwarded CP content becomes
 * a ForwardCpNewsObject or a ForwardCpVideoObject according to its view type. Any other model, and
 * any unmatched view type, goes to HomeViewObjectProvider.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpNewsObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpVideoObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

public class ForwardCpFollowViewObjectProvider extends HomeViewObjectProvider {
    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory delegateFactory) {
        if (model instanceof FollowUserModel) {
            FollowUserModel viewModel = (FollowUserModel) model;
            ForwardCpContentModel cpContent = viewModel.getForwardCpContent();
            if (cpContent == null) {
                // Follow models without forwarded content are handled by the parent.
                return super.Model2ViewObject(model, context, delegateFactory);
            }
            // The content's at field is set to 1 before either view object is built, including
            // when the view type then matches neither branch.
            cpContent.at = 1;
            if ("forward_cp_news".equals(cpContent.getViewType())) {
                return new ForwardCpNewsObject(context, viewModel, delegateFactory, this);

            } else if ("forward_cp_video".equals(cpContent.getViewType())) {
                return new ForwardCpVideoObject(context, viewModel, delegateFactory, this);
            }
        }
        return super.Model2ViewObject(model, context, delegateFactory);
    }
}
