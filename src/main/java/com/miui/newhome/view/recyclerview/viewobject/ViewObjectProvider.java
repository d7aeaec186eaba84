/*
 * Both overrides only delegate to ViewObjectProviderBase, so behavior matches the base;
 * NewHomeFeedViewObjectProvider builds on this class and post-processes Model2ViewObject.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;

import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;

/**
 * fe 注册方法暴露
 */
public class ViewObjectProvider extends ViewObjectProviderBase{
    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionFactory) {
        return super.Model2ViewObject(model, context, actionFactory);
    }

    @Override
    public <T> void registerViewObjectCreator(Class<T> modelClass, ViewObjectCreator<T> creator) {
        super.registerViewObjectCreator(modelClass, creator);
    }
}
