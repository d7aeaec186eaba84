/*
 * Maps feed data to Bilibili video view objects and passes itself in as their factory. Every other
 * model type goes to the parent provider's mapping.
 */
package com.miui.home.feed.ui.listcomponets.bili;

import android.content.Context;

import com.miui.home.feed.model.bean.bili.BiliVideoModel;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

/**
 * des: B站视图对象提供.
 */
public class BiliViewObjectProvider extends HomeViewObjectProvider {
    @Override
    public ViewObject Model2ViewObject(Object data, Context context, ActionDelegateFactory actionDelegateFactory) {
        if (data instanceof BiliVideoModel) {
            return new BiliVideoViewObject(context, data, actionDelegateFactory, this);
        }
        // Falling back lets the parent's item types still appear in the same list.
        return super.Model2ViewObject(data, context, actionDelegateFactory);
    }
}
