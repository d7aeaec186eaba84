/*
 * Chooses the view object for a model in a forwarded-CP feed. A FollowUserModel with forwarded
 * content maps to ForwardCpNewsObject for forward_cp_news, and to ForwardCpVideoObject for
 * forward_cp_video and forward_cp_hotsoon_video. Models of other classes, follow models without
 * forwarded content and unmatched view types fall back to HomeViewObjectProvider.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpNewsObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpVideoObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

public class ForwardCpViewObjectProvider extends HomeViewObjectProvider {
    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory delegateFactory) {
        // Only follow models are checked for forwarded content.
        if (model instanceof FollowUserModel) {
            FollowUserModel viewModel = (FollowUserModel) model;
            ForwardCpContentModel cpContent = viewModel.getForwardCpContent();
            if (cpContent == null) {
                return super.Model2ViewObject(model, context, delegateFactory);
            }
            if ("forward_cp_news".equals(cpContent.getViewType())) {
                return new ForwardCpNewsObject(context, viewModel, delegateFactory, this);

            } else if ("forward_cp_video".equals(cpContent.getViewType())) {
                return new ForwardCpVideoObject(context, viewModel, delegateFactory, this);
            } else if ("forward_cp_hotsoon_video".equals(cpContent.getViewType())) {
                return new ForwardCpVideoObject(context, viewModel, delegateFactory, this);
            }
        }
        return super.Model2ViewObject(model, context, delegateFactory);
    }
}
